/*
 * A days-selection callback whose reset handler does nothing; it is open for subclasses.
 */
package via.rider.components.timepicker.timeslots

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
open class NoOpDaysSelectionCallback : DaysSelectionCallback {
    override fun onDaysReset() {
        // nothing needed
    }
}
