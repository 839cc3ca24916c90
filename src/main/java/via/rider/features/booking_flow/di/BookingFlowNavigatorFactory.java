/*
 * Dagger factory that builds a BookingFlowNavigator from a BookingFlowModule and three injected
 * dependencies. On each get call, it asks the dialog manager, trip state machine and resources
 * providers for their values. It then passes them through the static helper to the module's
 * createBookingFlowNavigator. The helper can also be called directly with already-resolved
 * arguments, and both paths end in Dagger's null check, which throws if the module returns null.
 */
package via.rider.features.booking_flow.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.booking_flow.BookingFlowNavigator;
import via.rider.features.dialog.DialogManager;
import via.rider.statemachine.TripStateMachine;

public final class BookingFlowNavigatorFactory implements Factory<BookingFlowNavigator> {
    private final BookingFlowModule module;
    private final javax.inject.Provider<DialogManager> dialogManagerProvider;
    private final javax.inject.Provider<TripStateMachine> tripStateMachineProvider;
    private final javax.inject.Provider<Resources> resourcesProvider;

    public BookingFlowNavigatorFactory(BookingFlowModule module, javax.inject.Provider<DialogManager> dialogManagerProvider, javax.inject.Provider<TripStateMachine> tripStateMachineProvider, javax.inject.Provider<Resources> resourcesProvider) {
        this.module = module;
        this.dialogManagerProvider = dialogManagerProvider;
        this.tripStateMachineProvider = tripStateMachineProvider;
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public BookingFlowNavigator get() {
        // The providers are resolved at call time rather than in the constructor, so dependencies
        // are looked up only when a navigator is requested.
        return provideBookingFlowNavigator(module, dialogManagerProvider.get(), tripStateMachineProvider.get(), resourcesProvider.get());
    }

    public static BookingFlowNavigator provideBookingFlowNavigator(BookingFlowModule instance, DialogManager dialogManager, TripStateMachine tripStateMachine, Resources resources) {
        return Preconditions.checkNotNullFromProvides(instance.createBookingFlowNavigator(dialogManager, tripStateMachine, resources));
    }
}
