/*
 * Background job that runs the points of interest types use case in its retrying mode and turns
 * its boolean into the work result.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import via.rider.features.splash.usecase.entry_points.PoiEntryPoint
import via.rider.infra.logging.ViaLogger

@HiltWorker
class GetPoiTypesWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val workerParameters: WorkerParameters
) : CoroutineWorker(
    appContext,
    workerParameters
) {

    /**
     * The use case comes from the entry point accessor, not from the assisted constructor, and is
     * resolved when the worker is created.
     */
    private val poiEntryPoint: PoiEntryPoint = PoiEntryPoint.Accessor.getEntryPoint()
    private val poiTypesUseCase = poiEntryPoint.getPoiTypesUseCase()

    override suspend fun doWork(): Result {
        LOGGER.debug("started")

        // Keeps retrying until the types arrive; the work ends once they are stored.
        return if (poiTypesUseCase.execute(retryForever = true)) Result.success() else Result.failure()
    }

    companion object {

        private val LOGGER = ViaLogger.getLogger(GetPoiTypesWorker::class.java)
    }
}
