package via.rider.activities.nextrides

/**
 * [LegRule] that hides walking legs in the middle of the journey.
 * Walking legs are only displayed if they are at the beginning or end of the journey.
 */
class WalkingEdgeRule : LegRule() {
    /**
     * Hidden legs are removed from the list, not just flagged, so later rules see shifted indices.
     */
    override fun applyRule(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration> =
        legs.mapIndexed { index, configuration ->
            configuration.copy(shouldShow = isWalkingLegVisible(index, configuration, legs))
        }.filter { it.shouldShow }

    /**
     * Returns true if the leg at [index] should be shown.
     */
    private fun isWalkingLegVisible(
        index: Int,
        legPreviewConfiguration: LegPreviewConfiguration,
        legs: List<LegPreviewConfiguration>
    ): Boolean {
        with(legPreviewConfiguration.legPreview) {
            // First and last legs stay even when walking. A single leg is both index 0 and
            // lastIndex, so it is always kept.
            return !(isWalkingType && index != 0 && index != legs.lastIndex)
        }
    }
}
