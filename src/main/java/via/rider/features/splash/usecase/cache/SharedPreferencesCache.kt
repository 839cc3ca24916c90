package via.rider.features.splash.usecase.cache

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Lifetime of cache, in milliseconds.  (1 day)
 */
private const val CACHE_LIFETIME = (24 * 60 * 60 * 1000).toLong()

abstract class SharedPreferencesCache<T>(
    private val key: String,
    private val sharedPrefs: SharedPreferences,
    private val gson: Gson
) {

    // This holds the in-memory copy and is reused until the stored timestamp is more than one day
    // old.
    private var cachedValue: T? = null

    fun clear() {
        cachedValue = null
        // This clears every entry in these preferences, not just this key and its timestamp.
        sharedPrefs.edit().clear().apply()
    }

    open operator fun get(typeToken: TypeToken<T>): T? {
        logger.debug("Getting cached value for type: " + typeToken.type)
        val timestamp = getTimestamp()
        // A missing timestamp reads as -1, so `now + 1` always exceeds 86,400,000 ms and get
        // returns null until put is called.
        if (System.currentTimeMillis() - timestamp > CACHE_LIFETIME) {
            // The cached value has expired.
            cachedValue = null
        }

        // If there is no cached value and we are still in cache lifetime, fetch from shared preferences.
        if (cachedValue == null && System.currentTimeMillis() - timestamp <= CACHE_LIFETIME) {
            sharedPrefs.getString(key, null)?.let {
                cachedValue = gson.fromJson(it, typeToken.type)
            }
        }
        return cachedValue
    }

    open fun put(response: T) {
        val now = System.currentTimeMillis()
        logger
            .debug("LocalCache - set:\nset time: " + now + "\nset data: " + response)
        // Write the timestamp and the updated value to shared preferences.
        sharedPrefs.edit().apply {
            // The timestamp and the value share one editor, so a single apply writes both
            // together.
            putLong(key + "_timestamp", now)
        }.putString(key, gson.toJson(response)).apply()
        cachedValue = response
    }

    fun getTimestamp(): Long {
        return sharedPrefs.getLong(key + "_timestamp", -1)
    }
}
