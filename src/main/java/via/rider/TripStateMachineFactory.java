package via.rider;

import via.rider.statemachine.TripStateMachine;

/**
 * Supplies TripStateMachine from AppModule; it takes no dependencies.
 */
public final class TripStateMachineFactory implements dagger.internal.e<TripStateMachine> {
  public static TripStateMachine provideTripStateMachine(AppModule instance) {
    return dagger.internal.h.d(instance.provideTripStateMachine());
  }
}
