package via.rider.features.splash.usecase.data

import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.poi.repository.PoiTypesLocalRepository
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType

/**
 * Loads the points of interest types shown on the map once; when none are stored afterwards they
 * are fetched later in the background.
 */
class GetPoiTypesForSplashUseCase(
    private val poiTypesUseCase: GetPoiTypesUseCase,
    private val poiTypesLocalRepository: PoiTypesLocalRepository,
    private val workerTriggerUseCase: SplashWorkScheduler
) {

    suspend fun execute(): Boolean {
        val loaded = poiTypesUseCase.execute(retryForever = false)
        if (!loaded || poiTypesLocalRepository.get() == null) {
            workerTriggerUseCase.schedule(SplashWorkerType.PoiTypes)
        }
        return loaded
    }
}
