package via.rider.features.splash.usecase.data

import via.rider.account.data_manager.AccountStore
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.frontend.network.ApiCallbacks
import via.rider.infra.logging.ViaLogger

/**
 * Makes sure the rider's account is stored. When the server can't be reached the account is
 * fetched later in the background.
 */
class GetAccountForSplashUseCase(
    private val accountManager: AccountStore,
    private val workerTriggerUseCase: SplashWorkScheduler
) {

    /**
     * True when a valid account is stored afterwards.
     */
    suspend fun execute(): Boolean {
        if (accountManager.isValid()) {
            return true
        }
        val result = try {
            accountManager.getNetwork(true)
        } catch (e: Exception) {
            LOGGER.error("account fetch failed", e)
            null
        }
        if (result is ApiCallbacks.ResponseWrapper) {
            return true
        }
        workerTriggerUseCase.schedule(SplashWorkerType.Account)
        return false
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(GetAccountForSplashUseCase::class.java)
    }
}
