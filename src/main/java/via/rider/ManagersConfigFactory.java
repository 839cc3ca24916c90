/*
 * Supplies the SettingsManager that AppModule.provideSettingsManager builds from the injected
 * Context.
 */
package via.rider;

import android.content.Context;

import via.rider.managers.SettingsManager;

public final class ManagersConfigFactory implements dagger.internal.Factory<SettingsManager> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ManagersConfigFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsManager get() {
    // Each call reads the Context again; the factory keeps no SettingsManager of its own.
    return provideManagersConfig(module, contextProvider.get());
  }

  public static SettingsManager provideManagersConfig(AppModule instance, Context context) {
    // A null manager raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSettingsManager(context));
  }
}
