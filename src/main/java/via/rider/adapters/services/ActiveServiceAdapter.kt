/*
 * Shows a list of sub-services in a RecyclerView, one row per entry, each with a display name and
 * an info icon. The RecyclerView calls onCreateViewHolder to inflate a row, then onBindViewHolder
 * passes the entry at that position to the holder's bind. bind fills in the name. If a description
 * exists, bind also makes the icon open an alert with that text through the owning activity.
 */
package via.rider.adapters.services

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import isleofman.rider.R
import via.rider.activities.RiderActivity
import via.rider.components.CustomTextView
import via.rider.frontend.entity.rider.services.SubServiceModel
import via.rider.util.DialogUtils

class ActiveServiceAdapter(private val activity: RiderActivity, activeSubServices: List<SubServiceModel>) : RecyclerView.Adapter<ActiveServiceAdapter.ActiveServiceViewHolder>() {
    /**
     * Indexed by position in onBindViewHolder, while getItemCount reports its size, so every
     * position the RecyclerView binds falls inside it.
     */
    private val subServices : List<SubServiceModel> = activeSubServices

    override fun onBindViewHolder(holder: ActiveServiceViewHolder, position: Int) {
        holder.bind(subServices[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveServiceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ActiveServiceViewHolder(inflater, parent)
    }

    override fun getItemCount() = subServices.size

    inner class ActiveServiceViewHolder(inflater : LayoutInflater, parent : ViewGroup) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.view_active_service_field, parent, false)) {

        private var nameView : CustomTextView = itemView.findViewById(R.id.tvServiceName);
        private var infoIcon : ImageView = itemView.findViewById(R.id.ivServiceInfo);

        fun bind(activeSubService: SubServiceModel) {

            nameView.text = activeSubService.display_name

            // TextUtils.isEmpty treats null and an empty description alike, and both take the
            // hidden-icon branch.
            if (!TextUtils.isEmpty(activeSubService.description)) {
                infoIcon.contentDescription = activeSubService.description
                infoIcon.setOnClickListener {
                    DialogUtils.showAlert(activity, activeSubService.description)
                }
                infoIcon.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the icon's space in the row. An invisible view also takes no
                // clicks, so a listener left over from a recycled row cannot fire.
                infoIcon.visibility = View.INVISIBLE
            }
        }
    }

}
