/*
 * Draws a line badge for a PublicTransportTimetableItem: a transport icon plus the line text,
 * tinted with the line's color. bindBadge reads the icon id from the item and obtains the tint
 * from resolveLineColor. resolveLineColor also serves callers that need only the color, and it
 * falls back to colorPrimary whenever the item's lineColor is missing or cannot be parsed.
 */
package via.rider.components.pubtrans.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import isleofman.rider.R
import via.rider.activities.multileg.MultilegRouteLineBadgeView
import via.rider.frontend.entity.ride.PublicTransportTimetableItem
import via.rider.infra.logging.ViaLogger

class TransportBadgeHelper {
    companion object Statics {
        private val logger = ViaLogger.getLogger(TransportBadgeHelper::class.java)


        @JvmStatic
        fun bindBadge(
            badgeText: String,
            transportationIconView: ImageView,
            lineBadgeView: MultilegRouteLineBadgeView,
            item: PublicTransportTimetableItem
        ) {
            val img = PublicTransportTimetableItem.getImageResource(item)
            // A zero or negative resource id means there is no icon, so the view is hidden instead
            // of showing a stale image.
            if (img > 0) {
                transportationIconView.setImageResource(img)
                transportationIconView.visibility = View.VISIBLE
            } else {
                transportationIconView.visibility = View.GONE
            }

            lineBadgeView.setText(badgeText)
            // The tint comes from the badge view's own context, so the fallback color follows that
            // view's theme resources.
            lineBadgeView.setBackgroundTint(resolveLineColor(item, lineBadgeView.context))
        }

        private fun defaultLineColor(context: Context): Int =
            ContextCompat.getColor(context, R.color.colorPrimary)

        /**
         * A null item or an empty lineColor returns colorPrimary without logging. "#1E88E5" parses
         * directly, while "#12" makes parseColor throw, which is logged before the same fallback
         * is returned.
         */
        fun resolveLineColor(item: PublicTransportTimetableItem?, context: Context): Int {
            val raw = item?.lineColor
            return if (raw.isNullOrEmpty()) {
                defaultLineColor(context)
            } else {
                try {
                    Color.parseColor(raw)
                } catch (e: Exception) {
                    logger.error("Failed to parse color", e)
                    defaultLineColor(context)
                }
            }
        }
    }
}
