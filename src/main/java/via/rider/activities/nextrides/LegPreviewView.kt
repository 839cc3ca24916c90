/*
 * Inflates the leg layout once into a horizontal row; bind then toggles and fills its arrow, icon,
 * duration and badge children for a given LegPreview, and getTalkbackText builds the spoken label
 * separately. Children set to GONE take no width, so the visibility choices made in bind directly
 * change the widths the fitter sums.
 */
package via.rider.activities.nextrides

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import isleofman.rider.R
import via.rider.activities.multileg.MultiLegBadgeHelper
import via.rider.activities.multileg.MultiLegType
import via.rider.databinding.LegPreviewBinding
import via.rider.frontend.entity.ride.recurring.LegPreview

/**
 * Custom [LinearLayout] that renders a single leg preview (icon, duration, arrow, optional badge).
 * Used by [LegPreviewFitter] to measure leg widths during fitting.
 */
class LegPreviewView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var binding: LegPreviewBinding

    init {
        orientation = HORIZONTAL
        // Attaching to this view makes the inflated children direct members of the row, so
        // measuring this view measures them.
        binding = LegPreviewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Builds the accessibility label for the leg, including icon type and line name if present.
     */
    private fun buildLegLabel(legPreview: LegPreview, legTypeResId: Int): String =
        resources.getString(legTypeResId).let {
            if (!legPreview.lineName.isNullOrEmpty()) {
                resources.getString(R.string.talkback_public_transportation_leg_preview, it, legPreview.lineName)
            } else {
                it
            }
        }

    /**
     * Returns the TalkBack text describing this leg for accessibility.
     */
    fun getTalkbackText(legPreview: LegPreview) =
        when (legPreview.type) {
            // Leg types not listed below, such as an ellipsis leg, get an empty string.
            MultiLegType.BUS.type -> buildLegLabel(legPreview, R.string.talkback_bus_leg)
            MultiLegType.TRAIN.type, MultiLegType.COMMUTER_TRAIN.type,
            MultiLegType.HIGH_SPEED_TRAIN.type, MultiLegType.LONG_DISTANCE_TRAIN.type ->
                buildLegLabel(legPreview, R.string.talkback_train_leg)
            MultiLegType.TRAM.type -> buildLegLabel(legPreview, R.string.talkback_tram_leg)
            MultiLegType.SUBWAY.type -> buildLegLabel(legPreview, R.string.talkback_subway_leg)
            MultiLegType.WALKING.type -> resources.getString(R.string.talkback_walking_leg_preview, legPreview.duration)
            MultiLegType.VIA.type -> {
                // An empty or null service name falls back to the app name string.
                val name = legPreview.serviceName.takeIf { !it.isNullOrEmpty() } ?: resources.getString(R.string.app_name)
                resources.getString(R.string.talkback_via_leg_preview, name)
            }
            else -> ""
        }

    fun bind(legPreview: LegPreview, shouldShowArrow: Boolean, showBadge: Boolean) {
        binding.ivLegRightArrow.visibility = if (shouldShowArrow) VISIBLE else GONE
        MultiLegBadgeHelper.apply {
            binding.ivLegIcon.setImageResource(getImageIdForLeg(legPreview.type))

            // A null duration counts as 0, so only positive values are shown: 5 shows "5", while 0
            // or null hides the duration view.
            val hasDuration = (legPreview.duration ?: 0) > 0
            binding.ivLegDuration.visibility = if (hasDuration) VISIBLE else GONE
            if (hasDuration) {
                binding.ivLegDuration.text = legPreview.duration.toString()
                binding.ivLegDuration.visibility = VISIBLE
            }

            if (showBadge) {
                // Via-type legs take their badge from the service icon and name; other legs take
                // it from the line icon and name.
                val (imageUrl, imageText) = if (legPreview.isViaType) {
                    legPreview.serviceIconUrl to legPreview.serviceName
                } else {
                    legPreview.lineIconUrl to legPreview.lineName
                }

                // With neither icon nor text there is nothing to draw, so both badge views are
                // hidden.
                if (imageUrl.isNullOrEmpty() && imageText.isNullOrEmpty()) {
                    binding.tvRouteLegLineTitle.visibility = GONE
                    binding.tvRouteLegLineImage.visibility = GONE
                } else {
                    // Without a line color, the primary color is used and styled text is used only
                    // for Via legs; with a line color, that color is parsed and styled text is
                    // always used.
                    val (backgroundTintColor, useStyledText) = legPreview.lineColor.isNullOrEmpty().let { isEmpty ->
                        when (isEmpty) {
                            true -> ContextCompat.getColor(context, R.color.colorPrimary) to legPreview.isViaType
                            false -> Color.parseColor(legPreview.lineColor) to true
                        }
                    }

                    bindBadge(
                        binding.tvRouteLegLineImage, binding.tvRouteLegLineTitle,
                        backgroundTintColor, useStyledText, imageUrl, imageText
                    )
                }
            } else {
                binding.tvRouteLegLineTitle.visibility = GONE
                binding.tvRouteLegLineImage.visibility = GONE
            }
        }
    }
}
