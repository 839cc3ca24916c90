package via.rider.features.timeslots.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.dialog.DialogManager;
import via.rider.features.timeslots.navigator.TimeslotsNavigator;
import via.rider.statemachine.TripStateMachine;

/**
 * Builds TimeslotsNavigator by handing the dialog manager, trip state machine and resources
 * straight to the module. This method keeps no state of its own.
 */
public final class TimeslotsNavigatorFactory implements Factory<TimeslotsNavigator> {
  public static TimeslotsNavigator provideTimeslotsNavigator(TimeslotsNavigatorModule module,
      DialogManager dialogManager, TripStateMachine tripStateMachine, Resources resources) {
    // A null from provideTimeslotsNavigator raises NullPointerException here instead of reaching
    // the consumer.
    return Preconditions.checkNotNullFromProvides(module.provideTimeslotsNavigator(dialogManager, tripStateMachine, resources));
  }
}
