package via.rider;

import android.content.Context;

import via.rider.managers.SettingsManager;

/**
 * Supplies SettingsManager, the type injectManagersConfig writes into the application.
 */
public final class ManagersConfigFactory implements dagger.internal.e<SettingsManager> {
  public static SettingsManager provideManagersConfig(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideSettingsManager(context));
  }
}
