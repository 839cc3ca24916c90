package via.statemachine.interfaces;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.annotations.AutoEventHandler;
import via.statemachine.exceptions.IllegalEventInStateException;

/**
 * Takes events of the classes it lists and returns the state each of them leads to.
 */
public interface IEventHandler {

    /**
     * The event classes this handler takes; by default those of its {@link AutoEventHandler} annotation.
     */
    default List<Class<? extends Event>> getHandledEvents() {
        AutoEventHandler annotation = getClass().getAnnotation(AutoEventHandler.class);
        return annotation == null ? Collections.emptyList() : Arrays.asList(annotation.events());
    }

    /**
     * Returns the state the event leads to from the given state, or null when this handler has nothing for it.
     */
    State handleEvent(State state, Event event);

    /**
     * Throws {@link IllegalEventInStateException} when this handler can't take the event in the given state. The
     * machine passes such an event to the next handler of its class.
     */
    default void verifyRequiredState(State state, Event event) {
        if (state == null) {
            throw new IllegalEventInStateException(null, event, "No state to handle the event in");
        }
    }
}
