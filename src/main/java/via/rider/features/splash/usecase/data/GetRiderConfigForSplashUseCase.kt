/*
 * Returns true when the stored rider configuration is valid. Otherwise it sends the configuration
 * request and waits for its listeners as a suspend call. A non-null response is saved and then the
 * payment clients are initialised, in that order. A null response or an error resumes with false
 * and schedules the RiderConfiguration background work.
 */
package via.rider.features.splash.usecase.data

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.ViaRiderApplication
import via.rider.features.common.repository.RiderConfigurationRepository
import via.rider.features.payments.PaymentApplicationInitializer
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Makes sure the rider configuration of the city is stored, and sets up the payment clients
 * with a configuration that arrived.
 */
class GetRiderConfigForSplashUseCase(
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    private val remoteRiderConfigurationRepository: RiderConfigurationRepository,
    private val workerTriggerUseCase: SplashWorkScheduler,
    private val paymentApplicationInitializer: PaymentApplicationInitializer
) {

    /**
     * True when a valid configuration is stored afterwards; otherwise it is fetched later in the
     * background.
     */
    suspend fun execute(): Boolean {
        if (localRiderConfigurationRepository.isValid) {
            return true
        }
        val fetched = suspendCancellableCoroutine<Boolean> { cont ->
            remoteRiderConfigurationRepository.sendRiderConfigurationRequest(
                ResponseListener<GetRiderConfigurationResponse?> { response ->
                    if (response != null) {
                        localRiderConfigurationRepository.save(response)
                        // Runs only when a response arrived, right after it is saved.
                        paymentApplicationInitializer.init(ViaRiderApplication.getInstance())
                    }
                    // Resumes with true only for a non-null response; the isActive check drops a
                    // callback that comes after cancellation.
                    if (cont.isActive) cont.resume(response != null)
                },
                ErrorListener {
                    if (cont.isActive) cont.resume(false)
                },
                true
            )
        }
        // The background work is scheduled for both a null response and an error.
        if (!fetched) {
            workerTriggerUseCase.schedule(SplashWorkerType.RiderConfiguration)
        }
        return fetched
    }
}
