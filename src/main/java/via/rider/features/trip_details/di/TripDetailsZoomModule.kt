/*
 * A Hilt module on the singleton component that provides the city zoom handler and the zoom
 * handling use case, which the trip details map uses for its automatic camera moves. The city
 * handler is built from the location provider and the city repository. The use case takes the city
 * handler together with the padding, location and trigger handlers, the permissions helper and the
 * feedback service.
 */
package via.rider.features.trip_details.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.city.CityRepository
import via.rider.features.feedback.FeedbackService
import via.rider.features.trip_details.usecase.zoom_handling.CityZoomHandler
import via.rider.features.trip_details.usecase.zoom_handling.ZoomHandlingUseCase
import via.rider.features.trip_details.usecase.zoom_handling.ZoomLocationHandler
import via.rider.features.trip_details.usecase.zoom_handling.ZoomPaddingHandler
import via.rider.features.trip_details.usecase.zoom_handling.ZoomTriggerHandler
import via.rider.util.PermissionsHelper
import via.rider.util.ViaLocationProvider2

@Module
@InstallIn(SingletonComponent::class)
class TripDetailsZoomModule {

    /**
     * Unscoped, so each request builds a new handler around the injected location provider and
     * city repository.
     */
    @Provides
    fun provideCityZoomHandler(
        locationProvider: ViaLocationProvider2,
        cityRepository: CityRepository,
    ): CityZoomHandler = CityZoomHandler(locationProvider, cityRepository)

    /**
     * Unscoped: each request builds a new use case around whatever handler instances Hilt
     * supplies, passed in the order received.
     */
    @Provides
    fun provideZoomHandlingUseCase(
        permissionsHelper: PermissionsHelper,
        cityZoomHandler: CityZoomHandler,
        zoomPaddingHandler: ZoomPaddingHandler,
        zoomLocationHandler: ZoomLocationHandler,
        zoomTriggerHandler: ZoomTriggerHandler,
        feedbackService: FeedbackService,
    ): ZoomHandlingUseCase = ZoomHandlingUseCase(
        permissionsHelper,
        cityZoomHandler,
        zoomPaddingHandler,
        zoomLocationHandler,
        zoomTriggerHandler,
        feedbackService,
    )
}
