package via.rider.eventbus.event;

/**
 * Posted when the set-pickup button is tapped.
 */
public class PickupButtonClickEvent {
}
