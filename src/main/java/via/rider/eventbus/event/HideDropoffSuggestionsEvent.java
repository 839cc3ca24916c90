package via.rider.eventbus.event;

/**
 * Posted when the dropoff suggestions are hidden.
 */
public class HideDropoffSuggestionsEvent {
}
