package via.rider.eventbus.event;

/**
 * Posted when the suggested proposal is hidden.
 */
public class SuggestedProposalHideEvent {
}
