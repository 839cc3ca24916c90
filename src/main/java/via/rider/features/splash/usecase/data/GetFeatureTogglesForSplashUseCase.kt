/*
 * Returns true at once when the stored toggles are valid. Otherwise it turns the callback-based
 * remote fetch into a suspend call, saves a non-null response and resumes with whether one
 * arrived. A false result, from either a null response or an error, schedules the FeatureToggles
 * background work before returning.
 */
package via.rider.features.splash.usecase.data

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.common.repository.FeatureTogglesRepository
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.frontend.response.FeatureTogglesResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.LocalFeatureToggleRepository

/**
 * Makes sure the feature toggles of the rider's city are stored.
 */
class GetFeatureTogglesForSplashUseCase(
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val remoteFeatureTogglesRepository: FeatureTogglesRepository,
    private val workerTriggerUseCase: SplashWorkScheduler
) {

    /**
     * True when valid toggles are stored afterwards; otherwise they are fetched later in the
     * background.
     */
    suspend fun execute(): Boolean {
        if (localFeatureToggleRepository.isValid) {
            return true
        }
        val fetched = suspendCancellableCoroutine<Boolean> { cont ->
            remoteFeatureTogglesRepository.fetchFeatureToggles(
                responseListener = ResponseListener<FeatureTogglesResponse?> { response ->
                    if (response != null) {
                        localFeatureToggleRepository.save(response)
                    }
                    // Resuming only while the continuation is active keeps a second callback, or
                    // one that comes after cancellation, from resuming it twice.
                    if (cont.isActive) cont.resume(response != null)
                },
                errorListener = ErrorListener {
                    // An error resumes with false instead of throwing, so the caller never sees
                    // the exception.
                    if (cont.isActive) cont.resume(false)
                }
            )
        }
        if (!fetched) {
            workerTriggerUseCase.schedule(SplashWorkerType.FeatureToggles)
        }
        return fetched
    }
}
