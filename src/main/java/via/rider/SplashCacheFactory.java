/*
 * Produces the FeatureTogglesCache by handing AppModule.provideFeatureTogglesCache a
 * SharedPreferences instance and a Gson, each pulled from its provider when get() runs.
 */
package via.rider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import via.rider.features.splash.usecase.cache.FeatureTogglesCache;

public final class SplashCacheFactory implements dagger.internal.Factory<FeatureTogglesCache> {
  private final AppModule module;
  /**
   * Whichever SharedPreferences binding feeds this provider is the store the toggle cache is built
   * on.
   */
  private final javax.inject.Provider<SharedPreferences> splashSharedPreferencesProvider;
  private final javax.inject.Provider<Gson> gsonProvider;

  public SplashCacheFactory(AppModule module, javax.inject.Provider<SharedPreferences> splashSharedPreferencesProvider, javax.inject.Provider<Gson> gsonProvider) {
    this.module = module;
    this.splashSharedPreferencesProvider = splashSharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public FeatureTogglesCache get() {
    // Preferences are resolved before Gson; if the first provider throws, Gson is never requested.
    return provideSplashCache(module, splashSharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static FeatureTogglesCache provideSplashCache(AppModule instance,
      SharedPreferences splashSharedPreferences, Gson gson) {
    // A null cache raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFeatureTogglesCache(splashSharedPreferences, gson));
  }
}
