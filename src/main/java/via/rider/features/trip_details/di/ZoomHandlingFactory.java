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

/**
 * Assembles ZoomHandlingUseCase from six collaborators. The CityZoomHandler argument, named
 * zoomDependency, is the type ZoomHandlingByCityFactory provides. A null module result throws.
 */
public final class ZoomHandlingFactory implements Factory<ZoomHandlingUseCase> {
  public static ZoomHandlingUseCase provideZoomHandling(TripDetailsZoomModule module,
      PermissionsHelper permissionsHelper, CityZoomHandler zoomDependency,
      ZoomPaddingHandler zoomPadding, ZoomLocationHandler zoomLocation,
      ZoomTriggerHandler zoomTrigger, FeedbackService feedbackService) {
    return Preconditions.checkNotNullFromProvides(module.provideZoomHandlingUseCase(permissionsHelper, zoomDependency, zoomPadding, zoomLocation, zoomTrigger, feedbackService));
  }
}
