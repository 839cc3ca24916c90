package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.ProposalStatePayload;

/**
 * Proposals for the trip are asked for.
 */
public class RequestingProposalState extends PrescheduleState<ProposalStatePayload> {
}
