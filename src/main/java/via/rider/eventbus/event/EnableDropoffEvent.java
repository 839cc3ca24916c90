package via.rider.eventbus.event;

/**
 * Asks the booking flow to enable the dropoff button.
 */
public class EnableDropoffEvent {
}
