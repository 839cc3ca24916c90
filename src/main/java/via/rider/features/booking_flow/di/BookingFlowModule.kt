package via.rider.features.booking_flow.di

import android.content.res.Resources
import via.rider.features.booking_flow.BookingFlowNavigator
import via.rider.features.dialog.DialogManager
import via.rider.statemachine.TripStateMachine

class BookingFlowModule {

    /**
     * The navigator works on the state passed to it, so none of the inputs is kept.
     */
    fun createBookingFlowNavigator(
        dialogManager: DialogManager,
        tripStateMachine: TripStateMachine,
        resources: Resources
    ): BookingFlowNavigator = BookingFlowNavigator()
}
