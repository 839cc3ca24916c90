/*
 * Provides a SharedPreferences instance taken from AppModule.provideEncryptedSharedPreferences
 * with the injected Context.
 */
package via.rider;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrimarySharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public PrimarySharedPreferencesFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call passes the Context the provider currently returns and asks the module again.
    return providePrimarySharedPreferences(module, contextProvider.get());
  }

  public static SharedPreferences providePrimarySharedPreferences(AppModule instance,
      Context context) {
    // A null preferences object becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEncryptedSharedPreferences(context));
  }
}
