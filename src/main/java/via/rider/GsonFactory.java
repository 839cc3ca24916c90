/*
 * Exposes the Gson instance returned by AppModule.provideGson and rejects null with
 * NullPointerException.
 */
package via.rider;

import com.google.gson.Gson;

public final class GsonFactory implements dagger.internal.Factory<Gson> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static Gson provideGson(AppModule instance) {
    // Static entry point that needs no factory instance.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
