package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.PrescheduleStatePayload;

/**
 * The travel reasons for the details step are asked for.
 */
public class RequestingTravelReasonState extends PrescheduleState<PrescheduleStatePayload> {
}
