/*
 * Assembles the web verification repository from the shared network client and a cache backed by
 * encrypted preferences; each create call builds new preference and cache instances.
 */
package via.rider.features.web_verification.repository

import android.content.Context
import via.rider.frontend.network.NetworkClient

class WebVerificationRepositoryProvider {
    companion object {
        @JvmStatic
        fun create(context: Context): WebVerificationRepository {
            val networkClient = NetworkClient.get()
            val persistentRepo = WebVerificationPrefsRepository(context)
            val repo = CachedWebVerificationRepository(persistentRepo)

            return WebVerificationRepository(
                networkClient,
                repo
            )
        }
    }
}
