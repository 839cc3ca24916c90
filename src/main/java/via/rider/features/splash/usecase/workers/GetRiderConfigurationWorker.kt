/*
 * Background job that makes sure a rider configuration is stored. It ends early when the stored
 * one is valid; otherwise it sends the configuration request and waits for its listeners. Unlike
 * the splash use case, it only saves the response and does not set up the payment clients.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.splash.usecase.entry_points.RiderConfigEntryPoint
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger

@HiltWorker
class GetRiderConfigurationWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val workerParameters: WorkerParameters
) : CoroutineWorker(
    appContext,
    workerParameters
) {

    /**
     * The repositories come from the entry point accessor and are resolved when the worker is
     * created.
     */
    private val riderConfigEntryPoint: RiderConfigEntryPoint = RiderConfigEntryPoint.Accessor.getEntryPoint()
    private val commonRepository = riderConfigEntryPoint.getRiderConfigurationRepository()
    private val configRepository = riderConfigEntryPoint.getConfigRepository()

    override suspend fun doWork(): Result {
        LOGGER.debug("started")

        // A configuration stored within the last day ends the work without a server call.
        if (configRepository.isValid) {
            return Result.success()
        }

        val isFetched = suspendCancellableCoroutine<Boolean> { cont ->
            commonRepository.sendRiderConfigurationRequest(
                ResponseListener<GetRiderConfigurationResponse?> { response ->
                    if (response != null) {
                        configRepository.save(response)
                    }
                    // True only for a non-null response, which has just been saved; a null
                    // response or an error gives false and so Result.failure.
                    if (cont.isActive) cont.resume(response != null)
                },
                ErrorListener {
                    // Resuming only while active drops a callback that arrives after the work was
                    // cancelled.
                    if (cont.isActive) cont.resume(false)
                },
                true
            )
        }

        return if (isFetched) Result.success() else Result.failure()
    }

    companion object {

        private val LOGGER = ViaLogger.getLogger(GetRiderConfigurationWorker::class.java)
    }
}
