package via.rider.eventbus.event;

/**
 * Posted when a screen is shown.
 */
public class ScreenShownEvent {
}
