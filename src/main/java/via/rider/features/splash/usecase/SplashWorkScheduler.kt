/*
 * Runs splash data loads as background WorkManager jobs. schedule() maps each SplashWorkerType to
 * its worker class and enqueues one OneTimeWorkRequest for it, with no constraints or input data.
 */
package via.rider.features.splash.usecase

import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import via.rider.features.splash.usecase.workers.GetAccountWorker
import via.rider.features.splash.usecase.workers.GetCityWorker
import via.rider.features.splash.usecase.workers.GetFeatureTogglesWorker
import via.rider.features.splash.usecase.workers.GetPoiTypesWorker
import via.rider.features.splash.usecase.workers.GetPolygonsWorker
import via.rider.features.splash.usecase.workers.GetRiderConfigurationWorker

/**
 * Scheduler for splash screen workers.
 */
class SplashWorkScheduler(
    private val workManager: WorkManager
) {
    /**
     * The when covers every case of the sealed class, so adding a SplashWorkerType will not
     * compile until it is mapped to a worker here.
     */
    private fun getWorkerClass(workerType: SplashWorkerType): Class<out ListenableWorker> = when (workerType) {
        SplashWorkerType.City -> GetCityWorker::class.java
        SplashWorkerType.RiderConfiguration -> GetRiderConfigurationWorker::class.java
        SplashWorkerType.FeatureToggles -> GetFeatureTogglesWorker::class.java
        SplashWorkerType.Account -> GetAccountWorker::class.java
        SplashWorkerType.PoiTypes -> GetPoiTypesWorker::class.java
        SplashWorkerType.Polygons -> GetPolygonsWorker::class.java
    }

    fun schedule(workerType: SplashWorkerType) {
        // Each call enqueues a new, unnamed request, so scheduling the same type twice runs its
        // worker twice.
        workManager.enqueue(
            OneTimeWorkRequest.Builder(
                getWorkerClass(workerType)
            ).build()
        )
    }
}
