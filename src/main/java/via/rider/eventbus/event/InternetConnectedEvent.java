package via.rider.eventbus.event;

/**
 * Posted when the device is connected to the internet again.
 */
public class InternetConnectedEvent {
}
