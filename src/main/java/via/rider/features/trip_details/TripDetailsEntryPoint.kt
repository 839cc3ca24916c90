package via.rider.features.trip_details

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.trip_details.mapper.TripDetailsMapper
import via.rider.features.trip_details.usecase.zoom_handling.ZoomHandlingUseCase

/**
 * Exposes the trip details mapper and zoom handling to callers that are not injected.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface TripDetailsEntryPoint {

    fun getTripDetailsMapper(): TripDetailsMapper

    fun getZoomHandlingUseCase(): ZoomHandlingUseCase
}
