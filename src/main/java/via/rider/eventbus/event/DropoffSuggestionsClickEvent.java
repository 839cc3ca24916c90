package via.rider.eventbus.event;

/**
 * Posted when the dropoff suggestions button is tapped.
 */
public class DropoffSuggestionsClickEvent {
}
