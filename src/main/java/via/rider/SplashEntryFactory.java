/*
 * Produces the RiderConfigurationCache by passing a SharedPreferences instance and a Gson, both
 * resolved at call time, to AppModule.provideSplashPreferenceCache.
 */
package via.rider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import via.rider.features.splash.usecase.cache.RiderConfigurationCache;

public final class SplashEntryFactory implements dagger.internal.Factory<RiderConfigurationCache> {
  private final AppModule module;
  /**
   * The same kind of preferences input as the feature-toggle cache factory in this package, wired
   * through its own provider.
   */
  private final javax.inject.Provider<SharedPreferences> splashSharedPreferencesProvider;
  private final javax.inject.Provider<Gson> gsonProvider;

  public SplashEntryFactory(AppModule module, javax.inject.Provider<SharedPreferences> splashSharedPreferencesProvider, javax.inject.Provider<Gson> gsonProvider) {
    this.module = module;
    this.splashSharedPreferencesProvider = splashSharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RiderConfigurationCache get() {
    // Preferences are resolved first, then Gson, matching the module method's parameter order.
    return provideSplashEntry(module, splashSharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static RiderConfigurationCache provideSplashEntry(AppModule instance,
      SharedPreferences splashSharedPreferences, Gson gson) {
    // NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSplashPreferenceCache(splashSharedPreferences, gson));
  }
}
