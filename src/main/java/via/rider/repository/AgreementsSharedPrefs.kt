/*
 * Holds one process-wide instance that saves the rider's accepted agreements as an object under
 * one key in its own preferences.
 */
package via.rider.repository

import android.content.Context
import via.rider.frontend.entity.rider.configurations.Agreement
import via.rider.infra.repository.BaseRepository

/**
 * The agreements the rider accepted at sign-up.
 */
class AgreementsSharedPrefs private constructor(context: Context) : BaseRepository(context, AGREEMENTS_PREFS) {

    fun setAgreementsData(agreements: List<Agreement>) {
        saveObject(AGREEMENTS_DATA, agreements)
    }

    companion object {
        private const val AGREEMENTS_PREFS = "via.rider.repository.AGREEMENTS_PREFS"
        private const val AGREEMENTS_DATA = "via.rider.repository.AGREEMENTS_DATA"

        @Volatile
        private var instance: AgreementsSharedPrefs? = null

        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock. The second
         * check inside synchronized stops two threads from each building an instance.
         */
        fun getInstance(context: Context): AgreementsSharedPrefs =
            instance ?: synchronized(this) {
                // Only the application context is kept, so no activity outlives its screen through
                // this singleton.
                instance ?: AgreementsSharedPrefs(context.applicationContext).also { instance = it }
            }
    }
}
