package via.rider.statemachine.states.idle.suggestions;

import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.interfaces.SetOnMapInterface;

/**
 * The map moves under the pin while the rider sets the destination on it.
 */
public class SetOnMapDestinationMapMovingState extends SetDestinationState implements SetOnMapInterface {
}
