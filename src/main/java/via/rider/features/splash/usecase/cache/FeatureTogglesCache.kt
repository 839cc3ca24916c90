/*
 * Stores the FeatureTogglesResponse as JSON in SharedPreferences, with expiry and in-memory
 * caching from SharedPreferencesCache.
 */
package via.rider.features.splash.usecase.cache

import android.content.SharedPreferences
import com.google.gson.Gson
import via.rider.frontend.response.FeatureTogglesResponse

class FeatureTogglesCache(sharedPreferences: SharedPreferences,
                          gson: Gson
) :
    SharedPreferencesCache<FeatureTogglesResponse>(FEATURE_TOGGLES_KEY, sharedPreferences, gson) {
    companion object {
        /**
         * Also prefixes the stored timestamp key, giving get_feature_toggles_timestamp.
         */
        private const val FEATURE_TOGGLES_KEY = "get_feature_toggles"
    }
}
