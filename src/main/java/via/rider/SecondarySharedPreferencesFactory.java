package via.rider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Supplies the SharedPreferences from provideSplashSharedPreferences, separate from the primary
 * preferences.
 */
public final class SecondarySharedPreferencesFactory implements dagger.internal.e<SharedPreferences> {
  public static SharedPreferences provideSecondarySharedPreferences(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideSplashSharedPreferences(context));
  }
}
