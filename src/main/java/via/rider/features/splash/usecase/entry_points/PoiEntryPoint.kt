/*
 * Resolves the POI types use case and its local repository from the application's singleton
 * component, through Accessor.getEntryPoint, for callers that Hilt does not construct.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.poi.repository.PoiTypesLocalRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PoiEntryPoint {

    fun getPoiTypesUseCase(): GetPoiTypesUseCase
    fun getPoiRepository(): PoiTypesLocalRepository

    companion object Accessor {
        /**
         * With no argument it reaches the graph through the application instance.
         */
        fun getEntryPoint(
            context: Context = ViaRiderApplication.getInstance()
        ): PoiEntryPoint = EntryPointAccessors.fromApplication(
            context,
            PoiEntryPoint::class.java
        )
    }
}
