package via.rider.statemachine.states.interfaces;

/**
 * Marks the states in which the rider sets an address by moving the map under the pin.
 */
public interface SetOnMapInterface {
}
