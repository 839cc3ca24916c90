package via.rider.eventbus.event;

/**
 * Posted when the number of inbox messages changed.
 */
public class InboxCountChangeEvent {
}
