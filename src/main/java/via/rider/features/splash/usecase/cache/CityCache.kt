/*
 * Caches the current city as a LocationInfo in SharedPreferences under CITY_KEY. It inherits
 * SharedPreferencesCache's one-day expiry and in-memory copy. On construction it also deletes
 * older per-field city entries kept in a separate preferences file.
 */
package via.rider.features.splash.usecase.cache

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import via.rider.frontend.entity.location.LocationInfo

/**
 * The commit() below writes synchronously, which lint flags; this annotation suppresses that
 * warning.
 */
@SuppressLint("ApplySharedPref")
class CityCache(sharedPreferences: SharedPreferences, gson: Gson, context: Context) :
    SharedPreferencesCache<LocationInfo>(CITY_KEY, sharedPreferences, gson) {

    init {
        // Remove the old city preferences if they are still present.
        val cityPreference = context.getSharedPreferences(CITY_PREF_KEY, Context.MODE_PRIVATE)
        // Only CITY_ID_KEY is checked, so if it is absent the other old fields are left even when
        // present.
        if (cityPreference.contains(CITY_ID_KEY)) {
            // commit() finishes the removal before the constructor returns.
            cityPreference
                .edit()
                .remove(CITY_ID_KEY)
                .remove(CITY_NAME_KEY)
                .remove(CITY_CENTER_LAT_KEY)
                .remove(CITY_CENTER_LON_KEY)
                .remove(CITY_MIN_PT_LAT_KEY)
                .remove(CITY_MIN_PT_LON_KEY)
                .remove(CITY_MAX_PT_LAT_KEY)
                .remove(CITY_MAX_PT_LON_KEY)
                .commit()
        }
    }

    companion object {
        private const val CITY_KEY = "via.rider.repository.CITY"

        /**
         * The old file and keys, used only by the cleanup in init.
         */
        private const val CITY_PREF_KEY = "via.rider.repository.CITY_PREFS"
        private const val CITY_ID_KEY = "via.rider.repository.CITY_ID"
        private const val CITY_NAME_KEY = "via.rider.repository.CITY_NAME"
        private const val CITY_CENTER_LAT_KEY = "via.rider.repository.CITY_CENTER_LAT"
        private const val CITY_CENTER_LON_KEY = "via.rider.repository.CITY_CENTER_LON"
        private const val CITY_MIN_PT_LAT_KEY = "via.rider.repository.CITY_MIN_PT_LAT"
        private const val CITY_MIN_PT_LON_KEY = "via.rider.repository.CITY_MIN_PT_LON"
        private const val CITY_MAX_PT_LAT_KEY = "via.rider.repository.CITY_MAX_PT_LAT"
        private const val CITY_MAX_PT_LON_KEY = "via.rider.repository.CITY_MAX_PT_LON"
    }
}
