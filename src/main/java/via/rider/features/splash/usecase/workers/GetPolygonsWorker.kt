/*
 * Background job that runs the service area polygons request once and reports success or failure.
 * The use case's two callbacks are turned into a suspend call, so doWork returns only after one of
 * them fires.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.EntryPointAccessors
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.ViaRiderApplication
import via.rider.features.splash.usecase.entry_points.SplashNavigationEntryPoint
import via.rider.infra.logging.ViaLogger

@HiltWorker
class GetPolygonsWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val workerParameters: WorkerParameters
) : CoroutineWorker(
    appContext,
    workerParameters
) {

    /**
     * Looked up through the application's Hilt entry point when the worker is constructed, not
     * passed in by assisted injection.
     */
    private val polygonsUseCase = EntryPointAccessors.fromApplication(
        ViaRiderApplication.getInstance(),
        SplashNavigationEntryPoint::class.java
    ).getPolygonsUseCase()

    override suspend fun doWork(): Result {
        LOGGER.debug("started")

        val isFetched = suspendCancellableCoroutine<Boolean> { cont ->
            polygonsUseCase.execute(
                { if (cont.isActive) cont.resume(true) },
                { error ->
                    LOGGER.error(error.exception.toString())
                    // A failure logs the error and resumes with false, which becomes
                    // Result.failure; the isActive check ignores a callback that arrives after
                    // cancellation.
                    if (cont.isActive) cont.resume(false)
                }
            )
        }

        return if (isFetched) Result.success() else Result.failure()
    }

    companion object {

        private val LOGGER = ViaLogger.getLogger(GetPolygonsWorker::class.java)
    }
}
