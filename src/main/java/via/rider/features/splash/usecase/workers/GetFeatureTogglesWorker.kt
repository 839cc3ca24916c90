/*
 * Background job that ensures feature toggles are stored locally, turning the callback-based fetch
 * in FeatureTogglesRepository into a suspending call. A valid local copy counts as success with no
 * request. Otherwise a non-null response is saved and reported as success, while a null response
 * or an error after retries ends in failure.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.splash.usecase.entry_points.FeatureToggleEntryPoint
import via.rider.frontend.response.FeatureTogglesResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import kotlin.coroutines.resume

@HiltWorker
class GetFeatureTogglesWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val workerParameters: WorkerParameters
) : CoroutineWorker(
    appContext,
    workerParameters
) {

    private val featureToggleEntryPoint: FeatureToggleEntryPoint = FeatureToggleEntryPoint.get()
    private val toggleRepository = featureToggleEntryPoint.getToggleRepository()
    private val featureRepository = featureToggleEntryPoint.getFeatureRepository()

    override suspend fun doWork(): Result {
        // Suspends doWork until one of the branches below resumes with true or false.
        val isFetched = suspendCancellableCoroutine<Boolean> { cont ->
            if (toggleRepository.isValid) {
                // Each resume is guarded by isActive, so a continuation that is cancelled or
                // already resumed is left alone.
                if (cont.isActive) cont.resume(true)
            } else {
                // The first argument is left at its default value
                featureRepository.fetchFeatureToggles(
                    responseListener = ResponseListener<FeatureTogglesResponse?> { response ->
                        if (null != response) {
                            // Saved before resuming, so the toggles are stored by the time the
                            // worker reports success.
                            toggleRepository.save(response)

                            if (cont.isActive) cont.resume(true)
                        } else {
                            if (cont.isActive) cont.resume(false)
                        }
                    },
                    errorListener = ErrorListener { apiError ->
                        if (apiError.isFinishedRetries) {
                            // An error that arrives before retries finish leaves the coroutine
                            // suspended until a later callback comes.
                            if (cont.isActive) cont.resume(false)
                        }
                    }
                )
            }
        }

        return if (isFetched) {
            Result.success()
        } else {
            Result.failure()
        }
    }
}
