/*
 * Background job that makes sure account data is present. It returns at once when the AccountStore
 * reports valid data, and otherwise asks the store to fetch it, reporting success or failure to
 * WorkManager.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import via.rider.account.data_manager.AccountStore
import via.rider.features.splash.usecase.entry_points.AccountEntryPoint
import via.rider.infra.logging.ViaLogger

@HiltWorker
class GetAccountWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val workerParameters: WorkerParameters
) : CoroutineWorker(
    appContext,
    workerParameters
) {

    /**
     * Dependencies come from the entry point when the worker is created, not from the assisted
     * constructor, which only carries WorkManager's arguments.
     */
    private val accountEntryPoint: AccountEntryPoint = AccountEntryPoint.Accessor.getEntryPoint()
    private val accountManager: AccountStore = accountEntryPoint.getAccountManager()

    override suspend fun doWork(): Result {
        LOGGER.debug("started")

        if (accountManager.isValid()){
            LOGGER.debug("Account data found, no need to fetch")

            return Result.success()
        }

        return try {
            LOGGER.debug("Account not valid, fetching")

            accountManager.getNetwork(true)

            LOGGER.debug("Account data fetched and saved")

            return Result.success()
        } catch (e: Exception) {
            LOGGER.debug("Account data fetching encountered an error")

            Result.failure()
        }
    }

    companion object {

        private val LOGGER = ViaLogger.getLogger(GetAccountWorker::class.java)
    }
}
