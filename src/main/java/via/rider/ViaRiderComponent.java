/*
 * Declares the activity-level component type, joining Hilt's ActivityComponent with the activity
 * callbacks, injectors and entry points of the app's screens. Being abstract with an empty body,
 * it implements none of the inherited methods; a concrete subclass must supply them. An object of
 * this type can be cast to any listed interface to reach the bindings that interface declares.
 */
package via.rider;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import via.rider.activities.BookingActivityInjector;
import via.rider.activities.EditPaymentMethodsInjector;
import via.rider.activities.StreetViewInjector;
import via.rider.activities.MapActivityKtInjector;
import via.rider.activities.MapActivityInjector;
import via.rider.activities.ViaPassInjector;
import via.rider.activities.EnterVerificationInjector;
import via.rider.activities.multileg.MultilegRouteInjector;
import via.rider.activities.RideCreditInjector;
import via.rider.activities.LoginActivityInjector;
import via.rider.activities.MapActivityCallback;
import via.rider.activities.ProfileActivityInjector;
import via.rider.activities.SignUpActivityInjector;
import via.rider.features.signup.AddPaymentMethodOnSignupInjector;
import via.rider.activities.PaymentMethodsActivityCallback;
import via.rider.activities.BaseActivityComponent;
import via.rider.activities.nextrides.NextRidesInjector;
import via.rider.activities.searchingfordriver.SearchingForDriverInjector;
import via.rider.activities.support.SupportCenterEntryPoint;
import via.rider.activities.tickets.TicketsEntryPoint;
import via.rider.features.authentication.login.PhoneVerificationService;
import via.rider.features.booking_flow.di.BookingFlowEntryPoint;
import via.rider.features.dialog.DialogEntryPoint;
import via.rider.features.history.list.presentation.HistoryActivityInjector;
import via.rider.features.idle.di.IdleEntryPoint;
import via.rider.features.payments.di.PaymentsEntryPoint;
import via.rider.features.proposal.di.ProposalActivityEntrypoint;
import via.rider.features.splash.SplashInjector;

/**
 * Adding a screen's injector means adding its interface to this list; removing one makes any cast
 * of the component to that interface fail with ClassCastException at run time rather than at
 * compile time. The Hilt interfaces at the start of the list expose the view-model factories and
 * the view component builder for this activity scope.
 */
public abstract class ViaRiderComponent implements dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        MapActivityCallback,
        PaymentMethodsActivityCallback,
        BaseActivityComponent,
        EditPaymentMethodsInjector,
        EnterVerificationInjector,
        LoginActivityInjector,
        MapActivityKtInjector,
        MapActivityInjector,
        ProfileActivityInjector,
        RideCreditInjector,
        SignUpActivityInjector,
        StreetViewInjector,
        ViaPassInjector,
        BookingActivityInjector,
        MultilegRouteInjector,
        NextRidesInjector,
        SearchingForDriverInjector,
        SupportCenterEntryPoint,
        TicketsEntryPoint,
        PhoneVerificationService,
        BookingFlowEntryPoint,
        DialogEntryPoint,
        HistoryActivityInjector,
        IdleEntryPoint,
        PaymentsEntryPoint,
        ProposalActivityEntrypoint,
        AddPaymentMethodOnSignupInjector,
        SplashInjector {
}
