/*
 * Produces the CityCache by giving AppModule.provideSplashContextCache three inputs: a
 * SharedPreferences instance, a Gson and a Context, each pulled from its own provider when get()
 * runs.
 */
package via.rider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import via.rider.features.splash.usecase.cache.CityCache;

public final class CityCacheFactory implements dagger.internal.Factory<CityCache> {
  private final AppModule module;
  /**
   * Whichever SharedPreferences binding feeds this provider is the store the cache is built on.
   */
  private final javax.inject.Provider<SharedPreferences> splashSharedPreferencesProvider;
  private final javax.inject.Provider<Gson> gsonProvider;
  private final javax.inject.Provider<Context> contextProvider;

  public CityCacheFactory(AppModule module, javax.inject.Provider<SharedPreferences> splashSharedPreferencesProvider, javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.splashSharedPreferencesProvider = splashSharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CityCache get() {
    // Providers are read left to right: preferences, then Gson, then Context. If an earlier one
    // throws, the later ones are never queried.
    return provideCityCache(module, splashSharedPreferencesProvider.get(), gsonProvider.get(), contextProvider.get());
  }

  public static CityCache provideCityCache(AppModule instance,
      SharedPreferences splashSharedPreferences, Gson gson, Context context) {
    // NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSplashContextCache(splashSharedPreferences, gson, context));
  }
}
