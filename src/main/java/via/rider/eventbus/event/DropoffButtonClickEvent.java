package via.rider.eventbus.event;

/**
 * Posted when the set-dropoff button is tapped.
 */
public class DropoffButtonClickEvent {
}
