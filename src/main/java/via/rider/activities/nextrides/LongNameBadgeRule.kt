package via.rider.activities.nextrides

/**
 * [LegRule] that hides badges whose long text name would be shown without an icon.
 * This rule checks for transport names longer than [MAX_BADGE_LENGTH] characters that have no icon and disables badge display for them.
 */
class LongNameBadgeRule : LegRule() {

    override fun applyRule(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration> =
        legs.map { leg -> leg.copy(shouldShowBadge = computeLongNameBadge(leg)) }

    /**
     * Computes whether a badge should be shown for long names.
     * Returns false if there is no icon and the name exceeds [MAX_BADGE_LENGTH] characters.
     */
    private fun computeLongNameBadge(legPreviewConfiguration: LegPreviewConfiguration): Boolean {
        // Starts from the incoming flag, so this rule can only turn a badge off and never back on.
        var shouldShowBadge = legPreviewConfiguration.shouldShowBadge
        legPreviewConfiguration.legPreview.apply {
            if (isViaType) {
                // Via legs use the service name and icon, other legs the line name and icon. For
                // example, a 7-character name with no icon hides the badge, while a 6-character
                // name keeps it.
                if (serviceIconUrl.isNullOrEmpty() && !serviceName.isNullOrEmpty() && serviceName.length > MAX_BADGE_LENGTH) {
                    shouldShowBadge = false
                }
            } else if (lineIconUrl.isNullOrEmpty() && !lineName.isNullOrEmpty() && lineName.length > MAX_BADGE_LENGTH) {
                shouldShowBadge = false
            }
        }
        return shouldShowBadge
    }

    companion object {
        private const val MAX_BADGE_LENGTH = 6
    }
}
