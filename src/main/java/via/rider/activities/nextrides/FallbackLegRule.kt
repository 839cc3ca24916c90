package via.rider.activities.nextrides

/**
 * Last [LegRule]: when nothing else made the legs fit, all badges are hidden.
 */
class FallbackLegRule : LegRule() {

    override fun applyRule(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration> =
        legs.map { leg -> leg.copy(shouldShowBadge = false) }
}
