package via.rider.features.booking_flow.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.booking_flow.BookingFlowNavigator;
import via.rider.features.dialog.DialogManager;
import via.rider.statemachine.TripStateMachine;

public final class BookingFlowNavigatorFactory implements Factory<BookingFlowNavigator> {

    /**
     * The module instance builds the navigator. The dialog manager, trip state machine and
     * resources are forwarded in the order the module method declares them.
     */
    public static BookingFlowNavigator provideBookingFlowNavigator(BookingFlowModule instance, DialogManager dialogManager, TripStateMachine tripStateMachine, Resources resources) {
        return Preconditions.d(instance.createBookingFlowNavigator(dialogManager, tripStateMachine, resources));
    }
}
