package via.rider.activities.nextrides

/**
 * One step of [LegPreviewFitter]: turns the leg configurations into new ones. A rule that is not
 * [enabled] runs only while the legs are still too wide.
 */
abstract class LegRule {

    open val enabled: Boolean
        get() = false

    abstract fun applyRule(legs: List<LegPreviewConfiguration>): List<LegPreviewConfiguration>
}
