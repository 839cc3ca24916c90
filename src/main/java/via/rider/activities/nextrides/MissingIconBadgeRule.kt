package via.rider.activities.nextrides

/**
 * [LegRule] that keeps a badge only for legs that have neither a service icon nor a line icon.
 */
class MissingIconBadgeRule : LegRule() {

    override fun applyRule(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration> =
        legs.map { leg -> leg.copy(shouldShowBadge = computeMissingIconBadge(leg)) }

    private fun computeMissingIconBadge(legPreviewConfiguration: LegPreviewConfiguration): Boolean {
        var shouldShowBadge = legPreviewConfiguration.shouldShowBadge
        legPreviewConfiguration.legPreview.apply {
            // The badge is turned off once either icon URL is set. A leg with neither icon keeps
            // whatever earlier rules decided.
            if (shouldShowBadge && !(serviceIconUrl.isNullOrEmpty() && lineIconUrl.isNullOrEmpty())) {
                shouldShowBadge = false
            }
        }
        return shouldShowBadge
    }
}
