package via.rider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import via.rider.features.splash.usecase.cache.RiderConfigurationCache;

/**
 * Supplies RiderConfigurationCache through provideSplashPreferenceCache, from the same
 * SharedPreferences and Gson input types as SplashCacheFactory.
 */
public final class SplashEntryFactory implements dagger.internal.e<RiderConfigurationCache> {
  public static RiderConfigurationCache provideSplashEntry(AppModule instance,
      SharedPreferences splashSharedPreferences, Gson gson) {
    return dagger.internal.h.d(instance.provideSplashPreferenceCache(splashSharedPreferences, gson));
  }
}
