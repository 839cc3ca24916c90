/*
 * Hands the singleton-scoped toggle repositories to the feature-toggle worker and other callers
 * that are not injected. The worker fetches through FeatureTogglesRepository, and it checks
 * validity and stores through LocalFeatureToggleRepository.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.common.repository.FeatureTogglesRepository
import via.rider.repository.LocalFeatureToggleRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FeatureToggleEntryPoint {

    fun getFeatureRepository(): FeatureTogglesRepository
    fun getToggleRepository(): LocalFeatureToggleRepository

    companion object Accessor {

        /**
         * JvmStatic and JvmOverloads give Java callers a static FeatureToggleEntryPoint.get() with
         * no arguments, which uses the application instance.
         */
        @JvmStatic
        @JvmOverloads
        fun get(context: Context = ViaRiderApplication.getInstance()): FeatureToggleEntryPoint = EntryPointAccessors.fromApplication(
            context,
            FeatureToggleEntryPoint::class.java
        )
    }
}
