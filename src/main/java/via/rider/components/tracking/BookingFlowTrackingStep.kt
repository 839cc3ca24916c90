/*
 * The booking flow steps, each tied to a header title string resource. The companion maps step
 * names to these constants.
 */
package via.rider.components.tracking

import isleofman.rider.R

enum class BookingFlowTrackingStep(
    val titleId: Int
) {
    DETAILS(R.string.details_header),

    SCHEDULE(R.string.scheduler_header),

    LOADER(R.string.loader_header),

    EXTRA_PASSENGERS(R.string.passengers_header),

    PROPOSALS(R.string.proposals_header);

    companion object {
        @JvmStatic
        fun containsType(type: String?): Boolean {
            return values().any { it.name == type }
        }

        @JvmStatic
        fun convertToType(type: String?): BookingFlowTrackingStep? {
            // Checking the name first avoids the IllegalArgumentException that valueOf throws for
            // an unknown name. Matching is exact and case-sensitive.
            return if (type != null && containsType(type)) {
                valueOf(type)
            } else {
                null
            }
        }
    }
}
