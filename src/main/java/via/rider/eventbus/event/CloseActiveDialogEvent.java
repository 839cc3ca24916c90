package via.rider.eventbus.event;

/**
 * Asks the screen in front to close its open dialog.
 */
public class CloseActiveDialogEvent {
}
