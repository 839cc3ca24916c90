package via.rider.eventbus.event;

/**
 * Posted when the cancel button of the booking flow is tapped.
 */
public class CancelButtonClickEvent {
}
