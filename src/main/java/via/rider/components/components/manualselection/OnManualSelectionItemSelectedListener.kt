package via.rider.components.components.manualselection

import via.rider.frontend.entity.ride.ManualSelectionItem

/**
 * Told which whitelist item the rider tapped in the manual selection list.
 */
interface OnManualSelectionItemSelectedListener {
    fun onItemSelected(item: ManualSelectionItem)
}
