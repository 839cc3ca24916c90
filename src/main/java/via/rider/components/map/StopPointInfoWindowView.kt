package via.rider.components.map

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import isleofman.rider.R
import via.rider.components.CustomTextView

/**
 * The label over a stop of the van's route: the stop's name, with a pointer down to the stop when
 * asked.
 */
@SuppressLint("ViewConstructor")
class StopPointInfoWindowView(context: Context, title: String?, showPointer: Boolean) : BaseMarkerView(context) {

    private lateinit var titleView: CustomTextView
    private lateinit var pointerView: View

    init {
        titleView.text = title
        pointerView.visibility = if (showPointer) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int = R.layout.marker_stop_point_info_window

    override fun bindViews() {
        titleView = requireViewById<CustomTextView>(R.id.tvStopPointTitle)
        pointerView = requireViewById<View>(R.id.vStopPointPointer)
    }
}
