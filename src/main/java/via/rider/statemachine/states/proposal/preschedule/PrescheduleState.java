package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * Base of the states of the pre-booking flow, from choosing a timeslot to the booking's confirmation.
 */
public abstract class PrescheduleState<P extends ProposalStatePayload> extends ProposalState<P> {
}
