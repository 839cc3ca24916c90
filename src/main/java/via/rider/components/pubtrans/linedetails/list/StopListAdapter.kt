/*
 * Supplies the rows of a public transport line's stop list, one row per StopEntity from a
 * GetLineInfoResponse. updateData stores the response's stops together with the time zone, button
 * text and line color, then rebinds every row. onBindViewHolder passes those shared values with
 * each stop to StopViewHolder.bind, and the click listener reaches holders through
 * onCreateViewHolder.
 */
package via.rider.components.pubtrans.linedetails.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import isleofman.rider.R
import via.rider.frontend.entity.ride.PublicTransportTimetableItem
import via.rider.frontend.entity.ride.StopEntity
import via.rider.frontend.response.GetLineInfoResponse

class StopListAdapter : RecyclerView.Adapter<StopViewHolder>() {

    /**
     * Each holder copies this reference when it is created, so call setOnStopClickListener before
     * rows are first laid out or earlier rows keep a null listener.
     */
    private var listener: StopClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.view_public_transport_line_details_list_item,
                parent,
                false
        )

        return StopViewHolder(itemView, listener)
    }

    private var callToActionButtonText: String? = null
    private var lineColor: String? = null
    private var timeZone: String? = null
    /**
     * Starts empty, so the list shows no rows until updateData is called.
     */
    private var stops: List<StopEntity> = listOf()

    override fun onBindViewHolder(holder: StopViewHolder, position: Int) {
        val stopEntity = stops[position]

        holder.bind(
                stopEntity,
                timeZone,
                callToActionButtonText,
                lineColor,
                position
        )
    }

    override fun getItemCount(): Int = stops.size

    fun setOnStopClickListener(listener: StopClickListener) {
        this.listener = listener
    }

    fun updateData(
            response: GetLineInfoResponse?,
            timeZone: String?,
            publicTransportTimetableItem: PublicTransportTimetableItem
    ) {
        this.timeZone = timeZone
        this.callToActionButtonText = publicTransportTimetableItem.callToActionButtonText
        this.lineColor = publicTransportTimetableItem.lineColor
        // A null response, or one without stops, clears the list instead of keeping the previous
        // stops.
        stops = response?.stops ?: listOf()
        // Rebinds every row, because the time zone, button text and line color apply to all rows,
        // not only to the stops that changed.
        notifyDataSetChanged()
    }

    interface StopClickListener {
        fun onStopClick(position: Int)
    }
}
