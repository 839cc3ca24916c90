package via.rider.eventbus.event;

/**
 * Asks the side menu to close.
 */
public class CloseMenuEvent {
}
