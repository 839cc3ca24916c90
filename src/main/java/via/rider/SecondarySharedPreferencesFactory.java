/*
 * Provides a SharedPreferences instance taken from AppModule.provideSplashSharedPreferences with
 * the injected Context.
 */
package via.rider;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecondarySharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public SecondarySharedPreferencesFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call passes the current Context from the provider and asks the module again.
    return provideSecondarySharedPreferences(module, contextProvider.get());
  }

  public static SharedPreferences provideSecondarySharedPreferences(AppModule instance,
      Context context) {
    // A null result becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSplashSharedPreferences(context));
  }
}
