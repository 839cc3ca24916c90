package via.rider.components.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import isleofman.rider.R
import via.rider.components.CustomTextView
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.model.MarkerType

/**
 * The bubble over a booking's origin, destination or pickup point, with its two lines of text
 * (such as an address and a time). Origin and pickup share the pickup colour; the bubble looks
 * the same for every supplier.
 */
@SuppressLint("ViewConstructor")
class ProposalMarkerView(
    context: Context,
    primaryText: String,
    secondaryText: String,
    markerState: MarkerType,
    supplier: RideSupplier,
) : BaseMarkerView(context) {

    private lateinit var containerView: LinearLayout
    private lateinit var primaryTextView: CustomTextView
    private lateinit var secondaryTextView: CustomTextView

    init {
        primaryTextView.text = primaryText
        secondaryTextView.text = secondaryText
        secondaryTextView.visibility = if (secondaryText.isEmpty()) View.GONE else View.VISIBLE
        val colorRes = if (markerState == MarkerType.DESTINATION_MARKER) R.color.colorAccent else R.color.colorPrimary
        containerView.background = GradientDrawable().apply {
            cornerRadius = 8 * resources.displayMetrics.density
            setColor(ContextCompat.getColor(context, colorRes))
        }
        contentDescription = "$primaryText $secondaryText".trim()
    }

    override fun getLayoutId(): Int = R.layout.marker_proposal_view

    override fun bindViews() {
        containerView = requireViewById<LinearLayout>(R.id.llProposalMarker)
        primaryTextView = requireViewById<CustomTextView>(R.id.tvProposalMarkerPrimary)
        secondaryTextView = requireViewById<CustomTextView>(R.id.tvProposalMarkerSecondary)
    }
}
