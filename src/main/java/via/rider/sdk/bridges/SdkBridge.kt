package via.rider.sdk.bridges

import android.content.Context
import com.google.gson.Gson
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.infra.logging.ViaLogger

/**
 * Hands the app's data to the SDKs embedded in it (ticketing and others), which read it from the
 * shared preferences named [PREFERENCES_NAME].
 */
class SdkBridge(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun sendClientInfo(clientInfo: ClientInfo?) {
        logger.debug("sendClientInfo")
        preferences.edit().putString(KEY_CLIENT_INFO, clientInfo?.let { Gson().toJson(it) }).apply()
    }

    companion object {
        private val logger = ViaLogger.getLogger(SdkBridge::class.java)
        const val PREFERENCES_NAME = "sdk_bridge"
        const val KEY_CLIENT_INFO = "client_info"
    }
}
