package via.rider.eventbus.event;

/**
 * Posted when the proposal timer starts.
 */
public class ProposalTimerStartedEvent {
}
