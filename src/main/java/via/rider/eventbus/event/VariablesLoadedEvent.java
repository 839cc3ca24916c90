package via.rider.eventbus.event;

/**
 * Posted once the A/B testing variables are loaded.
 */
public class VariablesLoadedEvent {
}
