package via.statemachine.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.annotations.AutoEventAnalytics;

/**
 * An analytics event sent for the state machine events its {@link AutoEventAnalytics} annotation lists. After the
 * machine has handled such an event it asks the log for its name, type and parameters, given the state the event
 * came in.
 *
 * @param <E> the event type the log reads
 */
public abstract class EventAnalyticsLog<E extends Event> {

    private final Map<String, String> parameters = new LinkedHashMap<>();

    /**
     * Adds the parameters of this log for the event, through {@link #addParameter(String, String)}.
     */
    public abstract void addAnalyticsParams(State previousState, E event);

    public abstract String getType();

    public abstract String getName(State previousState, E event);

    /**
     * A key added again replaces the earlier value.
     */
    protected void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * The parameters for one event, collected afresh.
     */
    public Map<String, String> collectParameters(State previousState, E event) {
        parameters.clear();
        addAnalyticsParams(previousState, event);
        return new LinkedHashMap<>(parameters);
    }
}
