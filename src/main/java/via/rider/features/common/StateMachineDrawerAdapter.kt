package via.rider.features.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import via.rider.features.common.drawer.AnnouncementDisplayer
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.preschedule_confirmation.ui.PrescheduleConfirmationDrawerScreen
import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.preschedule.ClickPrescheduleConfirmationDoneEvent
import via.rider.statemachine.payload.PrescheduleConfirmationStatePayload
import via.rider.statemachine.states.proposal.preschedule.PrescheduleConfirmationState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleRideConfirmedState
import via.rider.viewmodel.PrescheduleViewModel
import via.statemachine.Event
import via.statemachine.State

/**
 * Shows in the drawer the screens that trip states call for: the confirmation of a pre-booked
 * ride while the trip is in PrescheduleConfirmationState or PrescheduleRideConfirmedState, whose
 * booking the screen's PrescheduleViewModel holds. Its Done closes it; its trip details button
 * leaves it open until the trip details open, a second after Done.
 */
class StateMachineDrawerAdapter(private val drawerRouter: AnnouncementDisplayer) {

    private var shownScreen: DrawerScreen.Modal? = null

    fun <T> attach(owner: T) where T : LifecycleOwner, T : ViewModelStoreOwner {
        TripStateMachine.getInstance().observe(owner) { state -> onStateChanged(state, owner) }
    }

    private fun onStateChanged(state: State<*>, owner: ViewModelStoreOwner) {
        if (state is PrescheduleConfirmationState || state is PrescheduleRideConfirmedState) {
            if (shownScreen == null) {
                show(confirmationScreen((state.payload as? PrescheduleConfirmationStatePayload)?.recurringRideResponse
                    ?: ViewModelProvider(owner)[PrescheduleViewModel::class.java].bookedRide))
            }
        } else {
            shownScreen = null
        }
    }

    private fun show(screen: DrawerScreen.Modal) {
        shownScreen = screen
        drawerRouter.show(screen)
    }

    private fun confirmationScreen(response: PrescheduledRecurringRideResponse?): DrawerScreen.Modal {
        return PrescheduleConfirmationDrawerScreen(
            message = response?.responseMessage,
            // The server gives seconds, the screen takes milliseconds.
            pickupStartMillis = response?.pickupStartTimestamp?.times(1000),
            pickupEndMillis = response?.pickupEndTimestamp?.times(1000),
            pickupLocation = null,
            isBookReturn = false,
            bookReturnButtonText = null,
            onPrimaryButtonClick = {},
            onSecondaryButtonClick = {
                drawerRouter.dismiss()
                TripStateMachine.getInstance().dispatch(Event.Builder(ClickPrescheduleConfirmationDoneEvent::class.java))
            },
        )
    }
}
