/*
 * Provides the TripStateMachine from AppModule.provideTripStateMachine, which takes no
 * dependencies.
 */
package via.rider;

import via.rider.statemachine.TripStateMachine;

public final class TripStateMachineFactory implements dagger.internal.Factory<TripStateMachine> {
  private final AppModule module;

  public TripStateMachineFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TripStateMachine get() {
    // Each call asks the module again; any sharing of the state machine is up to AppModule.
    return provideTripStateMachine(module);
  }

  public static TripStateMachine provideTripStateMachine(AppModule instance) {
    // Null is rejected with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTripStateMachine());
  }
}
