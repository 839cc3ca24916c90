package via.rider.activities.nextrides

import android.content.Context
import android.view.View
import via.rider.activities.multileg.MultiLegType
import via.rider.frontend.entity.ride.recurring.LegPreview
import via.rider.infra.logging.ViaLogger

/**
 * Utility class that fits leg previews within a maximum width constraint.
 * Applies a series of rules to optimize the display of the journey legs:
 * - Hides badges with long names and no icon
 * - Hides zero-duration walking legs
 * - Hides walking legs in the middle of the journey
 * - Ends with an ellipsis leg if needed
 */
class LegPreviewFitter {
    companion object {
        private val logger = ViaLogger.getLogger(LegPreviewFitter::class.java)

        /**
         * Applied in this order, each rule receiving the previous rule's output.
         */
        val rules = listOf(
            LongNameBadgeRule(),
            ZeroDurationWalkRule(),
            WalkingEdgeRule(),
            MissingIconBadgeRule(),
            FallbackLegRule()
        )

        /**
         * Measures the width of a leg preview configuration by creating a view instance.
         * Returns 0 if the leg should not be shown.
         */
        private fun measureLegWidth(legPreviewConfiguration: LegPreviewConfiguration, context: Context) =
            (if (legPreviewConfiguration.shouldShow) {
                // Every measurement inflates and binds a fresh view, so cost grows with legs times
                // rules.
                with(LegPreviewView(context)) {
                    bind(
                        legPreviewConfiguration.legPreview,
                        legPreviewConfiguration.shouldShowArrow,
                        legPreviewConfiguration.shouldShowBadge
                    )
                    measureViewWidth(this)
                }
            } else 0).also {
                logger.debug("width: $it type: ${legPreviewConfiguration.legPreview.type}")
            }

        /**
         * Measures the actual width of a view after applying measurement specs.
         */
        private fun measureViewWidth(view: View): Int {
            // UNSPECIFIED on both axes yields the view's natural width, free of any parent
            // constraint.
            view.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            return view.measuredWidth
        }

        /**
         * Fits legs within the specified [maxWidth] by applying all fitting rules.
         * If rules alone don't fit, replaces trailing legs with an ellipsis leg until the legs fit or one leg is left.
         * Returns a list of [LegPreviewConfiguration] objects ready for display.
         */
        fun fitLegs(
            legsPreviews: List<LegPreview>,
            maxWidth: Int,
            context: Context
        ): List<LegPreviewConfiguration> {
            val startTime = System.currentTimeMillis()
            // Only the first leg has no leading arrow.
            var legsConfiguration = legsPreviews
                .mapIndexed { index, legsPreview ->
                    LegPreviewConfiguration(legsPreview, shouldShowArrow = index > 0)
                }

            var legsWidth: Int

            logger.debug("maxWidth: $maxWidth")

            // Starting at Int.MAX_VALUE makes the first rule run even if disabled, since a
            // disabled rule is skipped only once the width already fits.
            legsWidth = Int.MAX_VALUE
            for (rule in rules) {
                if (!rule.enabled && legsWidth <= maxWidth) continue

                legsConfiguration = rule.applyRule(legsConfiguration)
                // Total width is the sum of each leg measured alone; legs not shown count as 0.
                legsWidth = legsConfiguration
                    .map { measureLegWidth(it, context) }
                    .sum()

                logger.debug("calculatedWidth: $legsWidth rule: ${rule::class.java.simpleName}")
            }

            if (legsWidth > maxWidth) {
                val dottedLeg = LegPreviewConfiguration(
                    legPreview = LegPreview(MultiLegType.ELLIPSIZE.type),
                    shouldShowBadge = false,
                    shouldShowArrow = true
                )
                legsConfiguration = legsConfiguration.filter { it.shouldShow }

                // Each pass drops the last leg and turns the new last one into the ellipsis leg.
                // For example, A,B,C,D becomes A,B,… then A,… then …, stopping at one entry even
                // if still too wide.
                while (legsWidth > maxWidth && legsConfiguration.count() > 1) {
                    legsConfiguration = legsConfiguration.dropLast(1).mapIndexed { index, config ->
                        if (index == legsConfiguration.lastIndex - 1) dottedLeg else config
                    }

                    legsWidth = legsConfiguration
                        .map { measureLegWidth(it, context) }
                        .sum()

                    logger.debug("adding 3 dots calculatedWidth: $legsWidth")
                }
            }

            val endTime = System.currentTimeMillis()
            logger.debug("finished: calculatedWidth: $legsWidth, maxWidth: $maxWidth, took ${endTime - startTime} millis")

            return legsConfiguration
        }
    }
}
