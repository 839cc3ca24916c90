package via.rider;

import com.google.gson.Gson;

/**
 * Supplies the Gson that SplashCacheFactory, SplashEntryFactory and CityCacheFactory take as
 * input.
 */
public final class GsonFactory implements dagger.internal.e<Gson> {
  public static Gson provideGson(AppModule instance) {
    return dagger.internal.h.d(instance.provideGson());
  }
}
