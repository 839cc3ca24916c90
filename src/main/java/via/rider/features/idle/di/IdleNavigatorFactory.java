/*
 * Provides IdleNavigator to Dagger: get() pulls a DialogManager and Resources from their providers
 * and passes them, with the stored IdleModule, to the module's provider method.
 */
package via.rider.features.idle.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.dialog.DialogManager;
import via.rider.features.idle.IdleNavigator;

public final class IdleNavigatorFactory implements Factory<IdleNavigator> {
  private final IdleModule module;
  private final javax.inject.Provider<DialogManager> dialogManagerProvider;
  private final javax.inject.Provider<Resources> resourcesProvider;

  public IdleNavigatorFactory(IdleModule module, javax.inject.Provider<DialogManager> dialogManagerProvider, javax.inject.Provider<Resources> resourcesProvider) {
    this.module = module;
    this.dialogManagerProvider = dialogManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public IdleNavigator get() {
    // Arguments are evaluated left to right, so the DialogManager provider is asked before the
    // Resources provider, and each get() asks both again.
    return provideIdleNavigator(module, dialogManagerProvider.get(), resourcesProvider.get());
  }

  public static IdleNavigator provideIdleNavigator(IdleModule instance,
      DialogManager dialogManager, Resources resources) {
    // A null return from the module raises NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideIdleNavigator(dialogManager, resources));
  }
}
