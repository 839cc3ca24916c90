package via.rider.statemachine.states.proposal.preschedule.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState;

/**
 * No timeslots could be had for the trip.
 */
public class PrescheduleTimeslotsErrorState extends PrescheduleState<ProposalStatePayload> {
}
