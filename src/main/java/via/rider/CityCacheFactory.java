package via.rider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import via.rider.features.splash.usecase.cache.CityCache;

/**
 * Supplies CityCache through provideSplashContextCache from SharedPreferences, Gson and context.
 * CityFactory builds CityRepository on it.
 */
public final class CityCacheFactory implements dagger.internal.e<CityCache> {
  public static CityCache provideCityCache(AppModule instance,
      SharedPreferences splashSharedPreferences, Gson gson, Context context) {
    return dagger.internal.h.d(instance.provideSplashContextCache(splashSharedPreferences, gson, context));
  }
}
