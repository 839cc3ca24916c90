package via.rider.activities.nextrides

import via.rider.frontend.entity.ride.recurring.LegPreview

/**
 * Data class that holds all information about how a leg should be displayed.
 */
data class LegPreviewConfiguration(
    val legPreview: LegPreview,
    val shouldShow: Boolean = true,
    val shouldShowBadge: Boolean = true,
    val shouldShowArrow: Boolean = true
)
