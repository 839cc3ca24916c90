/*
 * A RecyclerView adapter that shows a row of day cells and tracks which are operating, selected or
 * clustered. Days arrive through setDays, and setOperatingDays decides which of them are
 * operating. setSelectedDays, selectByDayIndex and cell taps change the selection flags in place
 * on the shared DayOfWeek objects. Every selection change except setDays reports selectedDays to
 * the listener. Binding turns the flags into each cell's selected and enabled state.
 */
package via.rider.components.timepicker.timeslots

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import via.rider.databinding.ItemDayBinding
import via.rider.infra.logging.ViaLogger

@StabilityInferred(parameters = 0)
class DayOfWeekAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnDaysSelectedListener? = null
    private var operatingDays: List<DayOfWeek.DayType>? = null
    private var days = ArrayList<DayOfWeek>()

    /**
     * Combines user-picked days and clustered days, so a clustered day counts as selected even
     * when its isSelected is not true.
     */
    val selectedDays: List<DayOfWeek>
        get() = days.filter { it.isSelected == true || it.isClustered == true }

    override fun getItemCount(): Int {
        return days.size
    }

    fun setOnDaysSelectedListener(onDaysSelectedListener: OnDaysSelectedListener) {
        this.listener = onDaysSelectedListener
    }

    fun setOperatingDays(operatingDays: List<DayOfWeek.DayType>?) {
        this.operatingDays = operatingDays
        updateDaySelection()
        this.notifyDataSetChanged()
        logger.debug("setOperatingDays items: $days")
    }

    private fun updateDaySelection() {
        // With no operating-day list, every day is treated as operating and can be tapped.
        if (operatingDays.isNullOrEmpty()) {
            days.forEach { day ->
                day.isOperating = true
            }
        } else {
            // Every day is cleared first, so a day missing from the new list loses the flag. For
            // example, operating indexes [1, 3] leave only the days with dayIndex 1 and 3
            // operating.
            days.forEach { day -> day.isOperating = false }
            days.forEach { day ->
                operatingDays?.forEach { dayType ->
                    if (day.dayIndex == dayType.index) {
                        day.isOperating = true
                        return@forEach
                    }
                }
            }
        }
    }

    fun setDays(days: List<DayOfWeek>) {
        logger.debug("setDays $days")

        // Copies the items into the adapter's own list, but the DayOfWeek objects stay shared and
        // are changed in place later. The listener is not notified here.
        this.days.clear()
        this.days.addAll(days)
        updateDaySelection()
        this.notifyDataSetChanged()
    }

    /**
     * Each day is matched against the index, so matching days become clustered and all others are
     * un-clustered. isSelected is left unchanged.
     */
    fun selectByDayIndex(clusteredDay: Int) {
        for (day in days) {
            val isClusteredDay = day.dayIndex == clusteredDay
            day.isClustered = isClusteredDay
        }
        notifySelectionChanged()
        this.notifyDataSetChanged()
    }

    /**
     * A null list does nothing and sends no notification. Matches are only set to selected, so
     * days selected earlier stay selected.
     */
    fun setSelectedDays(selectedDays: List<DayOfWeek>?) {
        selectedDays?.let {
            for (item in days) {
                for (selectedItem in it) {
                    if (item.dayIndex == selectedItem.dayIndex) {
                        item.isSelected = true
                        break
                    }
                }
            }
            logger.debug("setSelectedDays items: $days")
            notifySelectionChanged()
            this.notifyDataSetChanged()
        }
    }

    private fun notifySelectionChanged() {
        listener?.onDaysSelected(selectedDays)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemDayBinding.inflate(inflater, parent, false)
        return DayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val curr = days[position]
        val viewHolder = holder as DayViewHolder

        viewHolder.dayText.text = curr.dayName
        // A cell shows as selected when it is either user-selected or clustered.
        viewHolder.dayText.isSelected = curr.isSelected == true || curr.isClustered == true
        // Clustered days and non-operating days are disabled, so onDayClicked ignores taps on
        // them.
        viewHolder.dayText.isEnabled = curr.isClustered != true && curr.isOperating == true
        viewHolder.dayText.contentDescription = curr.contentDescription
        viewHolder.dayText.setOnClickListener { onDayClicked(curr, view = it) }
    }

    private fun onDayClicked(dayOfWeek: DayOfWeek, view: View) {
        if (view.isEnabled) {
            // The view's toggled state is copied into the model before the listener reads
            // selectedDays.
            view.isSelected = !view.isSelected
            dayOfWeek.isSelected = view.isSelected

            notifySelectionChanged()
        }
    }

    @StabilityInferred(parameters = 0)
    class DayViewHolder(binding: ItemDayBinding) : RecyclerView.ViewHolder(
        binding.root,
    ) {
        val dayText: TextView = binding.tvDay
    }

    companion object {
        private val logger = ViaLogger.getLogger(DayOfWeekAdapter::class.java)

        @JvmStatic
        fun onItemsLoaded() {
            logger.debug("time slot items loaded")
        }
    }
}
