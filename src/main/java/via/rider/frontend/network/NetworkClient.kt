package via.rider.frontend.network

import android.content.SharedPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.OkHttpClient
import via.rider.frontend.RiderFrontendConsts

/**
 * The HTTP client, the JSON mapper and the server address that every request uses. The address
 * is the one setting [RiderFrontendConsts.SERVER_URL_PREFERENCE] in the default shared
 * preferences, read on each call.
 */
class NetworkClient(
    val httpClient: OkHttpClient,
    val objectMapper: ObjectMapper,
    private val preferences: SharedPreferences
) {

    val baseUrl: String
        get() = (preferences.getString(RiderFrontendConsts.SERVER_URL_PREFERENCE, null)
            ?: RiderFrontendConsts.DEFAULT_SERVER_URL).trimEnd('/')

    companion object {
        @Volatile
        private var instance: NetworkClient? = null

        internal fun init(networkClient: NetworkClient) {
            instance = networkClient
        }

        @JvmStatic
        fun get(): NetworkClient =
            instance ?: throw IllegalStateException("NetworkInitializer.initNetwork() was not called")
    }
}
