package via.statemachine.exceptions;

import via.statemachine.Event;
import via.statemachine.State;

/**
 * Thrown when an event comes in a state that can't take it.
 */
public class IllegalEventInStateException extends RuntimeException {

    public IllegalEventInStateException(State state, Event event, String message) {
        super(message + " (state: " + state + ", event: " + event + ")");
    }
}
