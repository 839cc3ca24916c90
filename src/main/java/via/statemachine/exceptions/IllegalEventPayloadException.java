package via.statemachine.exceptions;

import via.statemachine.Event;

/**
 * Thrown when an event carries a payload its handler can't use.
 */
public class IllegalEventPayloadException extends RuntimeException {

    public IllegalEventPayloadException(Event event, Object payload, String expected, String actual) {
        super("Illegal payload of " + event + ": expected " + expected + ", got " + actual + " (" + payload + ")");
    }
}
