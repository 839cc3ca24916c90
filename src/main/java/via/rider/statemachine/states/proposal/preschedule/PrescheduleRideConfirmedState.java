package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.ProposalStatePayload;

/**
 * The pre-booked ride is booked.
 */
public class PrescheduleRideConfirmedState extends PrescheduleState<ProposalStatePayload> {
}
