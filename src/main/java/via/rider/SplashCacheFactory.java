package via.rider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import via.rider.features.splash.usecase.cache.FeatureTogglesCache;

/**
 * Supplies FeatureTogglesCache built from the given splash SharedPreferences and Gson.
 */
public final class SplashCacheFactory implements dagger.internal.e<FeatureTogglesCache> {
  public static FeatureTogglesCache provideSplashCache(AppModule instance,
      SharedPreferences splashSharedPreferences, Gson gson) {
    return dagger.internal.h.d(instance.provideFeatureTogglesCache(splashSharedPreferences, gson));
  }
}
