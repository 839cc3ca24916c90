package via.rider.statemachine.states.idle.suggestions;

import via.rider.statemachine.states.idle.SetOriginState;
import via.rider.statemachine.states.interfaces.SetOnMapInterface;

/**
 * The map moves under the pin while the rider sets the origin on it.
 */
public class SetOnMapOriginMapMovingState extends SetOriginState implements SetOnMapInterface {
}
