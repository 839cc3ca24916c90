package via.rider;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrimarySharedPreferencesFactory implements dagger.internal.e<SharedPreferences> {
  /**
   * Supplies SharedPreferences from AppModule.providePrimarySharedPreferences for the given
   * context.
   */
  public static SharedPreferences providePrimarySharedPreferences(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.providePrimarySharedPreferences(context));
  }
}
