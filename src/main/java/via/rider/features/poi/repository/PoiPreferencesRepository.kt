package via.rider.features.poi.repository

import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Keeps POI data as JSON in shared preferences.
 */
class PoiPreferencesRepository(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
) {

    /**
     * Null when nothing is stored under the key or the stored text no longer reads as the type.
     */
    fun <T> get(key: String, type: Type): T? {
        val json = sharedPreferences.getString(key, null) ?: return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    fun put(key: String, value: Any) {
        sharedPreferences.edit().putString(key, gson.toJson(value)).apply()
    }
}
