/*
 * Declares the application-level component type: it joins ApplicationCallback, AppEntryPoint and
 * the feature and repository entry points, plus Hilt's builder entry point for the
 * activity-retained component. An object of this type can be cast to ApplicationCallback, the cast
 * the base application performs on its component before calling onAppCreated.
 */
package via.rider;

import via.rider.managers.ManagersEntryPoint;
import via.rider.repository.AnalyticsRepositoryEntryPoint;
import via.rider.repository.AuthErrorRepositoryEntryPoint;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.PredefinedSuggestedPoisModuleEntryPoint;
import via.rider.repository.entrypoints.di.ABTestingRepositoryEntrypoint;

/**
 * Abstract with an empty body, so every inherited method must be implemented by a concrete
 * subclass. Removing an entry point from this list makes casts to it fail at run time with
 * ClassCastException, not at compile time, so each interface that callers cast to must stay
 * listed.
 */
public abstract class ViaRiderEntryPoint implements
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        ApplicationCallback,
        AppEntryPoint,
        via.rider.account.data_manager.AccountDataManagerEntryPoint,
        via.rider.account.use_case.AccountUseCaseEntryPoint,
        via.rider.features.analytics.AnalyticsEntryPoint,
        via.rider.features.authentication.AuthenticationEntryPoint,
        via.rider.features.splash.usecase.entry_points.CityEntryPoint,
        via.rider.features.common.accessibility.di.AccessibilityEntryPoint,
        via.rider.features.common.di.CommonEntryPoint,
        via.rider.features.common.drawer.di.DrawerEntryPoint,
        via.rider.features.common.repository.CommonRepositoryEntryPoint,
        via.rider.features.delete_account.repository.DeleteAccountRepositoryEntryPoint,
        via.rider.features.extra_passengers.di.module.ExtraPassengersEntryPoint,
        via.rider.features.notifications.NotificationsEntryPoint,
        via.rider.features.payment_methods.PaymentMethodsEntryPoint,
        via.rider.features.splash.usecase.entry_points.PoiEntryPoint,
        via.rider.features.proposal.di.ProposalEntryPoint,
        via.rider.features.service_area.module.ServiceAreaEntryPoint,
        via.rider.features.settings.di.SettingsEntryPoint,
        via.rider.features.splash.usecase.SplashUseCaseEntryPoint,
        via.rider.features.splash.usecase.cache.SplashCacheEntryPoint,
        via.rider.features.splash.usecase.entry_points.SplashCityEntryPoint,
        via.rider.features.splash.usecase.entry_points.SplashConfigurationEntryPoint,
        via.rider.features.splash.usecase.entry_points.SplashCredentialsEntryPoint,
        via.rider.features.splash.usecase.entry_points.SplashFeatureTogglesEntryPoint,
        via.rider.features.splash.usecase.entry_points.SplashNavigationEntryPoint,
        via.rider.features.subservices.module.SubservicesEntryPoint,
        via.rider.features.timeslots.di.TimeslotsEntryPoint,
        via.rider.features.timeslots.di.TimeslotsRepositoryEntryPoint,
        via.rider.features.trip_details.TripDetailsEntryPoint,
        via.rider.features.van_route.di.VanRouteEntryPoint,
        via.rider.frontend.network.NetworkEntryPoint,
        ManagersEntryPoint,
        AnalyticsRepositoryEntryPoint,
        AuthErrorRepositoryEntryPoint,
        LocalRiderConfigurationRepositoryEntrypoint,
        PredefinedSuggestedPoisModuleEntryPoint,
        ABTestingRepositoryEntrypoint {
}
