/*
 * Builds the ZoomHandlingUseCase for Dagger from six inputs: a PermissionsHelper, a
 * CityZoomHandler, padding, location and trigger zoom handlers, and a FeedbackService. get
 * resolves all six providers on each call and passes them, with TripDetailsZoomModule, to the
 * static method. That method forwards them unchanged to provideZoomHandlingUseCase and throws if
 * that returns null. The CityZoomHandler input has the type ZoomHandlingByCityFactory produces
 * from the same module type.
 */
package via.rider.features.trip_details.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.feedback.FeedbackService;
import via.rider.features.trip_details.usecase.zoom_handling.CityZoomHandler;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomHandlingUseCase;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomLocationHandler;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomPaddingHandler;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomTriggerHandler;
import via.rider.util.PermissionsHelper;

public final class ZoomHandlingFactory implements Factory<ZoomHandlingUseCase> {
  private final TripDetailsZoomModule module;
  private final javax.inject.Provider<PermissionsHelper> permissionsHelperProvider;
  /**
   * Named zoomDependencyProvider but supplies a CityZoomHandler; it fills the zoomDependency
   * parameter.
   */
  private final javax.inject.Provider<CityZoomHandler> zoomDependencyProvider;
  /**
   * The padding, location and trigger handler providers map one-to-one, in that order, to the
   * zoomPadding, zoomLocation and zoomTrigger parameters.
   */
  private final javax.inject.Provider<ZoomPaddingHandler> zoomPaddingProvider;
  private final javax.inject.Provider<ZoomLocationHandler> zoomLocationProvider;
  private final javax.inject.Provider<ZoomTriggerHandler> zoomTriggerProvider;
  private final javax.inject.Provider<FeedbackService> feedbackServiceProvider;

  public ZoomHandlingFactory(TripDetailsZoomModule module, javax.inject.Provider<PermissionsHelper> permissionsHelperProvider, javax.inject.Provider<CityZoomHandler> zoomDependencyProvider, javax.inject.Provider<ZoomPaddingHandler> zoomPaddingProvider, javax.inject.Provider<ZoomLocationHandler> zoomLocationProvider, javax.inject.Provider<ZoomTriggerHandler> zoomTriggerProvider, javax.inject.Provider<FeedbackService> feedbackServiceProvider) {
    this.module = module;
    this.permissionsHelperProvider = permissionsHelperProvider;
    this.zoomDependencyProvider = zoomDependencyProvider;
    this.zoomPaddingProvider = zoomPaddingProvider;
    this.zoomLocationProvider = zoomLocationProvider;
    this.zoomTriggerProvider = zoomTriggerProvider;
    this.feedbackServiceProvider = feedbackServiceProvider;
  }

  @Override
  public ZoomHandlingUseCase get() {
    // All six providers are queried left to right in one expression, so an exception from any one
    // stops construction before the module runs.
    return provideZoomHandling(module, permissionsHelperProvider.get(), zoomDependencyProvider.get(), zoomPaddingProvider.get(), zoomLocationProvider.get(), zoomTriggerProvider.get(), feedbackServiceProvider.get());
  }

  public static ZoomHandlingUseCase provideZoomHandling(TripDetailsZoomModule module,
      PermissionsHelper permissionsHelper, CityZoomHandler zoomDependency,
      ZoomPaddingHandler zoomPadding, ZoomLocationHandler zoomLocation,
      ZoomTriggerHandler zoomTrigger, FeedbackService feedbackService) {
    return Preconditions.checkNotNullFromProvides(module.provideZoomHandlingUseCase(permissionsHelper, zoomDependency, zoomPadding, zoomLocation, zoomTrigger, feedbackService));
  }
}
