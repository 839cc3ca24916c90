package via.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import via.statemachine.analytics.EventAnalyticsLog;
import via.statemachine.annotations.AutoEventAnalytics;
import via.statemachine.exceptions.IllegalEventInStateException;
import via.statemachine.interfaces.IEventHandler;

/**
 * Holds the current {@link State} and moves it on with each dispatched {@link Event}: the event goes to the handlers
 * registered for its class, the first one that takes it in the current state returns the next state. Events are
 * handled one at a time on the main thread, in the order they come; an event that no handler takes in the current
 * state leaves the state as it is.
 * <p>
 * The machine keeps the last state of each class it has been in (its history) and states saved under a key, for
 * handlers that return to an earlier state.
 */
public class StateMachine {

    private static final String TAG = "StateMachine";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Class<? extends Event>, List<IEventHandler>> eventHandlers = new HashMap<>();
    private final Map<Class<? extends Event>, List<EventAnalyticsLog>> analyticsLogs = new HashMap<>();
    private final List<State> history = new ArrayList<>();
    private final Map<String, State> savedStates = new HashMap<>();
    private final Deque<Event> pendingEvents = new ArrayDeque<>();
    private boolean dispatching;
    private State state;

    /**
     * Registers the handler for each event class it takes, after the handlers registered before it.
     */
    protected void addEventHandler(IEventHandler handler) {
        for (Class<? extends Event> eventClass : handler.getHandledEvents()) {
            List<IEventHandler> handlers = eventHandlers.get(eventClass);
            if (handlers == null) {
                handlers = new ArrayList<>();
                eventHandlers.put(eventClass, handlers);
            }
            handlers.add(handler);
        }
    }

    /**
     * Registers the log for each event class of its {@link AutoEventAnalytics} annotation.
     */
    protected void addEventAnalyticsLog(EventAnalyticsLog log) {
        AutoEventAnalytics annotation = log.getClass().getAnnotation(AutoEventAnalytics.class);
        if (annotation == null) {
            return;
        }
        for (Class<? extends Event> eventClass : annotation.events()) {
            List<EventAnalyticsLog> logs = analyticsLogs.get(eventClass);
            if (logs == null) {
                logs = new ArrayList<>();
                analyticsLogs.put(eventClass, logs);
            }
            logs.add(log);
        }
    }

    /**
     * Forgets history, saved states and waiting events, and moves to the given state.
     */
    protected void start(State initialState) {
        history.clear();
        savedStates.clear();
        pendingEvents.clear();
        setState(initialState);
    }

    public State getState() {
        return state;
    }

    public void dispatch(Event.Builder eventBuilder) {
        enqueue(eventBuilder.build());
    }

    public void dispatch(Class<? extends Event> eventClass, Object payload) {
        enqueue(new Event.Builder(eventClass).setPayload(payload).build());
    }

    private void enqueue(final Event event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> enqueue(event));
            return;
        }
        pendingEvents.add(event);
        if (dispatching) {
            // An event dispatched while another is handled waits for it.
            return;
        }
        dispatching = true;
        try {
            Event next;
            while ((next = pendingEvents.poll()) != null) {
                process(next);
            }
        } finally {
            dispatching = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void process(Event event) {
        State previousState = state;
        State newState;
        try {
            newState = handle(previousState, event);
        } catch (IllegalEventInStateException e) {
            Log.w(TAG, e.getMessage());
            return;
        }
        setState(newState);
        List<EventAnalyticsLog> logs = analyticsLogs.get(event.getClass());
        if (logs != null) {
            for (EventAnalyticsLog log : logs) {
                Map<String, String> parameters = log.collectParameters(previousState, event);
                onEventAnalytics(log.getName(previousState, event), log.getType(), parameters);
            }
        }
    }

    private State handle(State currentState, Event event) {
        List<IEventHandler> handlers = eventHandlers.get(event.getClass());
        if (handlers != null) {
            for (IEventHandler handler : handlers) {
                try {
                    handler.verifyRequiredState(currentState, event);
                } catch (IllegalEventInStateException e) {
                    continue;
                }
                State newState = handler.handleEvent(currentState, event);
                if (newState != null) {
                    return newState;
                }
            }
        }
        throw new IllegalEventInStateException(currentState, event, "No handler takes the event");
    }

    private void setState(State newState) {
        State previousState = state;
        if (newState == previousState) {
            return;
        }
        // History keeps the last state of each class, the current one last.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getClass() == newState.getClass()) {
                history.remove(i);
            }
        }
        history.add(newState);
        state = newState;
        Log.d(TAG, previousState + " -> " + newState);
        onStateChanged(previousState, newState);
    }

    /**
     * Makes the state the builder describes, with its class's no-argument constructor. With no payload given, the
     * state takes the payload of the last state of its class in history when the builder asks to reuse it, else the
     * payload of the current state when that fits the new state's payload type.
     */
    public State buildState(State.Builder builder) {
        State newState;
        try {
            newState = (State) builder.getStateClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create state " + builder.getStateClass().getName(), e);
        }
        Object payload = builder.getPayload();
        if (payload == null && builder.isReuseLastState()) {
            State lastState = getStateInHistoryByClassType(builder.getStateClass());
            if (lastState != null) {
                payload = lastState.getPayload();
            }
        }
        if (payload == null && state != null && newState.getPayloadClassType().isInstance(state.getPayload())) {
            payload = state.getPayload();
        }
        newState.setPayload(payload);
        return newState;
    }

    /**
     * The most recent state in history that is of the given class, or null.
     */
    public State getStateInHistoryByClassType(Class<? extends State> stateClass) {
        for (int i = history.size() - 1; i >= 0; i--) {
            if (stateClass.isInstance(history.get(i))) {
                return history.get(i);
            }
        }
        return null;
    }

    public void removeStateFromHistoryByClassType(Class<? extends State> stateClass) {
        for (int i = history.size() - 1; i >= 0; i--) {
            if (stateClass.isInstance(history.get(i)) && history.get(i) != state) {
                history.remove(i);
            }
        }
    }

    public void savePreviousState(String key, State state) {
        savedStates.put(key, state);
    }

    /**
     * Removes and returns the state saved under the key, or null.
     */
    public State popSavedPreviousStateByKey(String key) {
        return savedStates.remove(key);
    }

    public void removeSavedPreviousStateByKey(String key) {
        savedStates.remove(key);
    }

    /**
     * Called after the machine moved to a new state.
     */
    protected void onStateChanged(State previousState, State newState) {
    }

    /**
     * Called with each analytics log made for a handled event.
     */
    protected void onEventAnalytics(String name, String type, Map<String, String> parameters) {
    }
}
