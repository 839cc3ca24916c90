/*
 * Background job that keeps a local city record. When FeatureCityRepository is not valid, it turns
 * a location into coordinates, asks CityRepository for the matching city and saves the returned
 * city info. It reports success when the data was already valid or when the whole chain completes.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import via.rider.features.city.FeatureCityRepository
import via.rider.features.common.repository.CityRepository
import via.rider.features.splash.usecase.entry_points.CityEntryPoint
import via.rider.infra.logging.ViaLogger
import via.rider.util.LocationProvider
import via.rider.util.LocationUtils2

@HiltWorker
class GetCityWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val workerParameters: WorkerParameters
) : CoroutineWorker(
    appContext,
    workerParameters
) {

    private val cityEntryPoint: CityEntryPoint = CityEntryPoint.Accessor.getEntryPoint()
    private val commonRepository: CityRepository = cityEntryPoint.getCommonRepository()
    private val cityRepository: FeatureCityRepository = cityEntryPoint.getCityRepository()

    override suspend fun doWork(): Result {
        LOGGER.debug("started")

        // Skips the location lookup and the network call entirely while the stored city is still
        // valid.
        if (cityRepository.isValid) {
            return Result.success()
        }

        return try {
            val latLng = LocationUtils2.toLatLng(LocationProvider.getInstance(), cityRepository.location)

            LOGGER.debug("fetched location")

            val response = commonRepository.fetchCity(latLng)

            LOGGER.debug("got city from server")

            // Only cityInfo from the response is stored, and the rest of the response is dropped.
            cityRepository.saveCity(response.cityInfo)

            LOGGER.debug("saved city locally")

            return Result.success()
        } catch (e: Exception) {
            LOGGER.debug("Something happened")
            LOGGER.error(e.toString())

            Result.failure()
        }
    }

    companion object {

        private val LOGGER = ViaLogger.getLogger(GetCityWorker::class.java)
    }
}
