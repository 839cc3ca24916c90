/*
 * Builds the idle state's dialog asking the rider to turn on location services and shows it
 * through DialogManager, with texts from Resources. Its buttons decide nothing themselves: the
 * primary and secondary clicks each dispatch their own event builder to the TripStateMachine
 * singleton, which chooses what happens next.
 */
package via.rider.features.idle

import android.content.res.Resources
import isleofman.rider.R
import via.rider.features.dialog.DialogManager
import via.rider.features.dialog.models.ActionDialogModel
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogNegativeEvent
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogPositiveEvent
import via.statemachine.Event

/**
 * Shows the dialogs of the idle home state; their buttons go to the trip state machine.
 */
class IdleNavigator(
    private val dialogManager: DialogManager,
    private val resources: Resources,
) {

    fun showEnableLocationServicesDialog() {
        // The tag names this dialog within DialogManager.
        dialogManager.show(
            ActionDialogModel(
                tag = "idle_enable_location_services",
                title = resources.getString(R.string.please_enable_location),
                replacementTitle = resources.getString(R.string.permission_location_prompt),
                replacementMessage = resources.getString(R.string.open_location_settings),
                replacementPrimaryActionClick = {
                    dispatch(Event.Builder(ClickIdleEnableLocationServicesDialogPositiveEvent::class.java))
                },
                secondaryButtonText = resources.getString(R.string.cancel),
                replacementSecondaryActionClick = {
                    dispatch(Event.Builder(ClickIdleEnableLocationServicesDialogNegativeEvent::class.java))
                },
            )
        )
    }

    /**
     * The singleton is looked up at each click rather than held in a field.
     */
    private fun dispatch(event: Event.Builder) {
        TripStateMachine.getInstance().dispatch(event)
    }
}
