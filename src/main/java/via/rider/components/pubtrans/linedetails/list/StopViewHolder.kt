/*
 * Fills one stop row: the name, a departure time, an optional call-to-action button, the vertical
 * line segment and the stop marker. Bold type, the button and the filled marker appear only for
 * the stop flagged as current. bind resolves the line color once and uses it for both the line and
 * the marker. A click on the button reports the bound position through the adapter's
 * StopClickListener.
 */
package via.rider.components.pubtrans.linedetails.list

import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import isleofman.rider.R
import via.rider.activities.multileg.DepartureTimeFormatter
import via.rider.activities.multileg.MultilegVerticalLineView
import via.rider.components.ButtonClickListener
import via.rider.frontend.entity.ride.StopEntity
import via.rider.util.CurrencyFormatter
import via.rider.util.TypefaceUtils

class StopViewHolder(
    itemView: View,
    val clickListener: StopListAdapter.StopClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val departureTimeView: TextView = itemView.findViewById(R.id.tvStopTime)
    private val stopNameView: TextView = itemView.findViewById(R.id.tvStopName)
    private val selectStopButton: TextView = itemView.findViewById(R.id.btnSelectStop)
    private val stopImageView: ImageView = itemView.findViewById(R.id.ivStopImageView)
    private val verticalLineView: MultilegVerticalLineView = itemView.findViewById(R.id.verticalLineView)

    fun bind(
        item: StopEntity,
        timeZone: String?,
        callToActionButtonText: String?,
        lineColor: String?,
        position: Int
    ) {
        // Stop name + bold formatting for current stop
        CurrencyFormatter.instance.formatText(stopNameView, item.name)
        // The current stop uses the bold typeface and every other stop uses the regular one, so a
        // recycled row never keeps bold text from an earlier bind.
        stopNameView.typeface = TypefaceUtils.getTypeface(
            stopNameView.context,
            stopNameView.resources.getString(
                if (item.isCurrentStop) R.string.typeface_bold else R.string.typeface_regular
            )
        )

        // Departure time formatting
        val departureText =
            item.plannedDepartureTs?.takeIf { it > 0L }?.let { ts ->
                if (item.isRealTime == true) {
                    // The marking runs only when a positive timestamp exists, so it sets the view
                    // style for real-time or planned times just before that time's text is
                    // produced.
                    DepartureTimeFormatter.markRealTime(departureTimeView)
                    DepartureTimeFormatter.formatRealTime(ts, timeZone)
                } else {
                    DepartureTimeFormatter.markPlanned(departureTimeView)
                    DepartureTimeFormatter.formatPlanned(ts, item.dayOfWeek, timeZone)
                }
            }
        // A null, zero or negative plannedDepartureTs yields null here, for example
        // plannedDepartureTs = 0 gives null text, and neither mark method is called.
        CurrencyFormatter.instance.formatText(departureTimeView, departureText)

        // CTA button
        if (item.isCurrentStop && !callToActionButtonText.isNullOrEmpty()) {
            selectStopButton.text = callToActionButtonText
            selectStopButton.visibility = View.VISIBLE
            // The listener captures the position given to this bind call, and the adapter later
            // receives that value in onStopClick.
            selectStopButton.setOnClickListener(object : ButtonClickListener() {
                override fun onButtonClick(v: View) {
                    clickListener?.onStopClick(position)
                }
            })
        } else {
            // Hidden in every other case, including the current stop with null or empty button
            // text, so a recycled row does not keep a button.
            selectStopButton.visibility = View.GONE
        }

        // Line color
        val colorInt: Int = if (lineColor.isNullOrEmpty()) {
            ContextCompat.getColor(verticalLineView.context, R.color.colorPrimary)
        } else {
            // A null or empty value falls back to colorPrimary. Any other value should be a
            // format Color.parseColor accepts, such as "#RRGGBB", or it also falls back.
            try {
                Color.parseColor(lineColor)
            } catch (e: IllegalArgumentException) {
                ContextCompat.getColor(verticalLineView.context, R.color.colorPrimary)
            }
        }

        // Every row draws its line segment in the same mode and with the same 2f stroke width, and
        // only the color depends on the line.
        verticalLineView.apply {
            this.lineColor = colorInt
            mode = MultilegVerticalLineView.LineMode.Default
            strokeWidth = 2f
        }

        // Stop marker icon
        if (item.isCurrentStop) {
            stopImageView.apply {
                setImageResource(R.drawable.ic_current_stop)
                // SRC_IN replaces the icon's colors with the line color and keeps the icon's
                // shape.
                setColorFilter(colorInt, PorterDuff.Mode.SRC_IN)
            }
        } else {
            stopImageView.apply {
                setImageResource(R.drawable.ic_line_stop)
                // Scale by the inverted line color, then add the line color
                val lightMatrix = LightingColorFilter((0xffffffff - colorInt).toInt(), colorInt)
                // The multiplier is the bitwise inverse of the line color. Opaque #336699 is
                // 0xFF336699, so 0xffffffff minus that value, cut to an Int, gives 0x00CC9966.
                // Each channel becomes 255 minus the line's channel before the line color is
                // added.
                colorFilter = lightMatrix
            }
        }
    }
}
