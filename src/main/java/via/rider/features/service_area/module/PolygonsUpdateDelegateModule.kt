package via.rider.features.service_area.module

import via.rider.features.service_area.viewmodel.ServiceAreaViewModel

/**
 * One polygons delegate for the whole process, so every reader sees the same service area.
 */
object PolygonsUpdateDelegateModule {

    private val polygonsUpdateDelegate = PolygonsUpdateDelegate()

    @JvmStatic
    fun providePolygonsUpdateDelegate(): PolygonsUpdateDelegate = polygonsUpdateDelegate

    @JvmStatic
    fun getPolygonsUpdateDelegate(): PolygonsUpdateDelegate = polygonsUpdateDelegate

    @JvmStatic
    fun provideServiceAreaViewModel(): ServiceAreaViewModel = ServiceAreaViewModel(polygonsUpdateDelegate)
}
