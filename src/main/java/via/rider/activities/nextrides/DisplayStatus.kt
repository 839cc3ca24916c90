package via.rider.activities.nextrides

/**
 * A ride status as the server names it (type) with its color and display text.
 */
class DisplayStatus(val color: String?, type: String?, val text: String?) {

    val type: String = type ?: ""

    fun isValid(): Boolean = type.isNotEmpty() && !text.isNullOrEmpty()
}
