package via.statemachine;

/**
 * A state class together with an event class: the event is taken only while the machine is in a state of that class.
 */
public class StateEventPair {

    private final Class<? extends State> stateClass;
    private final Class<? extends Event> eventClass;

    public StateEventPair(Class<? extends State> stateClass, Class<? extends Event> eventClass) {
        this.stateClass = stateClass;
        this.eventClass = eventClass;
    }

    public Class<? extends State> getStateClass() {
        return stateClass;
    }

    public Class<? extends Event> getEventClass() {
        return eventClass;
    }
}
