package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.ProposalStatePayload;

/**
 * Marks the states that show a step of the pre-booking flow; leaving one goes back a step.
 */
public interface IPrescheduleStepState<P extends ProposalStatePayload> {

    P getPayload();
}
