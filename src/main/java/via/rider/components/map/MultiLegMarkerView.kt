package via.rider.components.map

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import isleofman.rider.R
import via.rider.components.CustomTextView

/**
 * The marker at the start of a multi-leg trip's leg: the leg's icon and, when known, the time left
 * until it departs.
 */
class MultiLegMarkerView(context: Context) : BaseMarkerView(context) {

    private lateinit var iconView: ImageView
    private lateinit var countdownView: CustomTextView

    override fun getLayoutId(): Int = R.layout.marker_multi_leg_view

    override fun bindViews() {
        iconView = requireViewById<ImageView>(R.id.ivMultiLegMarker)
        countdownView = requireViewById<CustomTextView>(R.id.tvMultiLegMarkerCountdown)
    }

    fun setMarker(@DrawableRes markerId: Int, countdown: String?) {
        iconView.setImageResource(markerId)
        countdownView.text = countdown
        countdownView.visibility = if (countdown.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
