package via.statemachine;

/**
 * Base of the classes that turn events into new states. Subclasses build the next state through the machine they
 * were made for.
 */
public abstract class EventHandler {

    private final StateMachine stateMachine;

    public EventHandler(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }

    protected State buildState(Class<? extends State> stateClass) {
        return stateMachine.buildState(State.builder(stateClass));
    }

    protected State buildState(Class<? extends State> stateClass, boolean reuseLastState) {
        return stateMachine.buildState(State.builder(stateClass).setReuseLastState(reuseLastState));
    }

    protected State buildState(Class<? extends State> stateClass, Object payload) {
        return stateMachine.buildState(State.builder(stateClass).setPayload(payload));
    }

    protected State buildState(Class<? extends State> stateClass, Object payload, boolean reuseLastState) {
        return stateMachine.buildState(State.builder(stateClass).setPayload(payload).setReuseLastState(reuseLastState));
    }

    /**
     * An event of the given class without payload, for handlers that pass one event on to another handler method.
     */
    @SuppressWarnings("unchecked")
    protected <E extends Event> E buildEvent(Class<E> eventClass) {
        return (E) new Event.Builder(eventClass).build();
    }
}
