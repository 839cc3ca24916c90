/*
 * Supplies point-of-interest type configurations, returning the locally stored list unless fresh
 * data is forced or none is stored, in which case the remote list is fetched and saved locally.
 * execute does this only while the POI overlay toggle is on, either once or retrying until a fetch
 * succeeds.
 */
package via.rider.features.poi

import kotlinx.coroutines.delay
import via.rider.features.poi.entity.PoiTypeConfiguration
import via.rider.features.poi.repository.PoiRemoteRepository
import via.rider.features.poi.repository.PoiTypesLocalRepository
import via.rider.repository.LocalFeatureToggleRepository

class GetPoiTypesUseCase(
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val poiTypesRepository: PoiRemoteRepository,
    private val poiTypesLocalRepository: PoiTypesLocalRepository,
) {

    companion object

    private suspend fun fetch(forceFreshData: Boolean): Result<List<PoiTypeConfiguration>> =
        runCatching {
            val localPoiTypes = poiTypesLocalRepository.get()

            // Example: with forceFreshData false and a stored list present, the stored list is
            // returned without a remote call.
            if (forceFreshData || localPoiTypes == null) {
                val poiTypes = poiTypesRepository.getPoiTypes()
                poiTypesLocalRepository.save(poiTypes)
                poiTypes
            } else {
                localPoiTypes
            }
        }

    // Keeps fetching every 10 seconds until a fetch succeeds.
    private suspend fun fetchAndRetry(forceFreshData: Boolean) {
        var result = fetch(forceFreshData)
        delay(10_000L)
        while (result.isFailure) {
            result = fetch(forceFreshData)
            delay(10_000L)
        }
    }

    /**
     * A failed single fetch stays inside its Result and is not rethrown, so false comes only from
     * exceptions outside fetch, such as from the toggle check.
     */
    suspend fun execute(retryForever: Boolean, forceFreshData: Boolean = false): Boolean {
        return try {
            if (localFeatureToggleRepository.isShowPoiOverlay()) {
                if (retryForever) fetchAndRetry(forceFreshData)
                else fetch(forceFreshData)
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
