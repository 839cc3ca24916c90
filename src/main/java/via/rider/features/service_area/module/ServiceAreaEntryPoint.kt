package via.rider.features.service_area.module

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.service_area.usecase.GetPolygonsUseCase

/**
 * Exposes the service area use case from the singleton component to callers that are not injected.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ServiceAreaEntryPoint {

    fun getPolygonsUseCase(): GetPolygonsUseCase
}
