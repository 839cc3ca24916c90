package via.rider.statemachine.states;

import via.statemachine.State;

/**
 * Base of every state of the rider's trip state machine.
 *
 * @param <P> type of the payload the state carries
 */
public abstract class BaseRiderTripState<P> extends State<P> {
}
