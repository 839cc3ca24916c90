package via.rider.eventbus.event;

/**
 * Posted once the support chat is initialised.
 */
public class ChatInitializedEvent {
}
