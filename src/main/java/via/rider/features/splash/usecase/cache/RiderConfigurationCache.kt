package via.rider.features.splash.usecase.cache

import android.content.SharedPreferences
import com.google.gson.Gson
import via.rider.frontend.response.GetRiderConfigurationResponse

/**
 * The rider configuration, kept for a day.
 */
class RiderConfigurationCache(sharedPreferences: SharedPreferences, gson: Gson) :
    SharedPreferencesCache<GetRiderConfigurationResponse>(RIDER_CONFIGURATION_KEY, sharedPreferences, gson) {

    fun save(response: GetRiderConfigurationResponse) = put(response)

    /**
     * When the configuration was saved, in milliseconds; -1 when it never was.
     */
    fun getLastSavedTimeMillis(): Long = getTimestamp()

    companion object {
        private const val RIDER_CONFIGURATION_KEY = "get_rider_configuration"
    }
}
