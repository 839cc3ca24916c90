/*
 * Removes walking legs whose duration is exactly 0 from the leg list.
 */
package via.rider.activities.nextrides

import via.rider.frontend.entity.ride.recurring.LegPreview

class ZeroDurationWalkRule : LegRule() {

    /**
     * Always enabled, so the fitter applies it even when the legs already fit.
     */
    override val enabled: Boolean
        get() = true

    override fun applyRule(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration> {
        return legs
            .map { leg -> leg.copy(shouldShow = isWalkingDurationNonZero(leg.legPreview)) }
            .filter { it.shouldShow }
    }

    /**
     * A null duration is not 0, so walking legs with no duration are kept.
     */
    private fun isWalkingDurationNonZero(legPreview: LegPreview): Boolean =
        !legPreview.isWalkingType || legPreview.duration != 0
}
