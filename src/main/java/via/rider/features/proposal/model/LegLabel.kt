package via.rider.features.proposal.model

/**
 * A label the server puts on a leg of a proposal, by its server name.
 */
enum class LegLabel(val value: String) {
    HIGH_DEMAND("high_demand"),
    SHORT_CONNECTION("short_connection");

    companion object {
        /** Unknown or null names give null. */
        @JvmStatic
        fun fromValue(value: String?): LegLabel? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
