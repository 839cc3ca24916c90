/*
 * Shows a list of manual selection items in a RecyclerView, one label per row, and reports a
 * tapped row to a single listener. The owner fills it with setItems, which replaces the whole list
 * and redraws every row, and registers the listener with setListener. Rows become clickable only
 * when the adapter was built with inZone true; otherwise each row's container is disabled.
 */
package via.rider.components.components.manualselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import via.rider.databinding.ManualSelectionItemBinding
import via.rider.frontend.entity.ride.ManualSelectionItem
import via.rider.infra.logging.ViaLogger

@StabilityInferred(parameters = 0)
class ManualSelectionAdapter(private val inZone: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own list. setItems clears and refills it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private val items: ArrayList<ManualSelectionItem> = arrayListOf()
    /**
     * Stays null until setListener is called, and clicks made before then are dropped.
     */
    private var listener: OnManualSelectionItemSelectedListener? = null

    companion object {
        private val logger = ViaLogger.getLogger(ManualSelectionAdapter::class.java)
    }

	@StabilityInferred(parameters = 0)
	class ManualSelectionViewHolder(binding: ManualSelectionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val container: View = binding.llManualSelectionItemRoot
        val label: TextView = binding.tvLabel
    }

    fun setItems(manualSelectionWhitelistItems: List<ManualSelectionItem>) {
        logger.debug("setItems $manualSelectionWhitelistItems")
        items.clear()
        items.addAll(manualSelectionWhitelistItems)
        // Redraws the whole list, because no per-item difference is worked out.
        notifyDataSetChanged()
    }

    fun setListener(onManualSelectionItemSelectedListener: OnManualSelectionItemSelectedListener) {
        listener = onManualSelectionItemSelectedListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because onCreateViewHolder only ever creates ManualSelectionViewHolder.
        val manualSelectionItemHolder = holder as ManualSelectionViewHolder
        manualSelectionItemHolder.label.text = item.label
        // inZone is fixed for the adapter, so every bind of one adapter takes the same branch. A
        // recycled holder keeps the listener or disabled flag set by that branch.
        if (inZone) {
            manualSelectionItemHolder.container.setOnClickListener { itemView: View ->
                dispatchItemClick(item, itemView)
            }
        } else {
            manualSelectionItemHolder.container.isEnabled = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ManualSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ManualSelectionViewHolder(binding)
    }

    /**
     * The clicked view is passed in but not used. Nothing happens if no listener is set.
     */
    private fun dispatchItemClick(item: ManualSelectionItem, view: View) {
        listener?.onItemSelected(item)
    }
}
