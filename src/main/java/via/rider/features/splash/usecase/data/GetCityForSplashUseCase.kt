package via.rider.features.splash.usecase.data

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import via.rider.features.city.CityManager
import via.rider.features.common.repository.CityRepository
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.infra.logging.ViaLogger

/**
 * Makes sure the city that serves the rider is stored, asking the server for the city of the
 * given location when none is stored.
 */
class GetCityForSplashUseCase(
    private val cityManager: CityManager,
    private val getCityRepository: CityRepository,
    private val workerTriggerUseCase: SplashWorkScheduler
) {

    /**
     * True when a valid city is stored afterwards.
     */
    suspend fun execute(latLng: LatLng?): Boolean {
        if (cityManager.isValid) {
            return true
        }
        return try {
            cityManager.saveCity(getCityRepository.fetchCity(latLng).cityInfo)
            cityManager.isValid
        } catch (e: Exception) {
            LOGGER.error("city fetch failed", e)
            workerTriggerUseCase.schedule(SplashWorkerType.City)
            false
        }
    }

    /**
     * Runs [execute] in the scope, giving up after timeoutMillis, and calls back on the main thread.
     */
    fun load(scope: CoroutineScope, latLng: LatLng?, timeoutMillis: Long, onLoaded: (Boolean) -> Unit) {
        scope.launch(Dispatchers.Main) {
            onLoaded(withTimeoutOrNull(timeoutMillis) { execute(latLng) } ?: false)
        }
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(GetCityForSplashUseCase::class.java)
    }
}
