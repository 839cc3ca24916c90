/*
 * Builds a TimeslotsNavigator for Dagger from a DialogManager, a TripStateMachine and Android
 * Resources. get resolves the three providers on each call and passes their values, with the
 * module, to the static method. That method delegates to provideTimeslotsNavigator and throws if
 * it returns null.
 */
package via.rider.features.timeslots.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.dialog.DialogManager;
import via.rider.features.timeslots.navigator.TimeslotsNavigator;
import via.rider.statemachine.TripStateMachine;

public final class TimeslotsNavigatorFactory implements Factory<TimeslotsNavigator> {
  private final TimeslotsNavigatorModule module;
  /**
   * Held as providers so no dependency is created until get runs; each get asks them again.
   */
  private final javax.inject.Provider<DialogManager> dialogManagerProvider;
  private final javax.inject.Provider<TripStateMachine> tripStateMachineProvider;
  private final javax.inject.Provider<Resources> resourcesProvider;

  public TimeslotsNavigatorFactory(TimeslotsNavigatorModule module, javax.inject.Provider<DialogManager> dialogManagerProvider, javax.inject.Provider<TripStateMachine> tripStateMachineProvider, javax.inject.Provider<Resources> resourcesProvider) {
    this.module = module;
    this.dialogManagerProvider = dialogManagerProvider;
    this.tripStateMachineProvider = tripStateMachineProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public TimeslotsNavigator get() {
    return provideTimeslotsNavigator(module, dialogManagerProvider.get(), tripStateMachineProvider.get(), resourcesProvider.get());
  }

  public static TimeslotsNavigator provideTimeslotsNavigator(TimeslotsNavigatorModule module,
      DialogManager dialogManager, TripStateMachine tripStateMachine, Resources resources) {
    // The static form accepts ready instances, letting a caller skip the provider lookups.
    return Preconditions.checkNotNullFromProvides(module.provideTimeslotsNavigator(dialogManager, tripStateMachine, resources));
  }
}
