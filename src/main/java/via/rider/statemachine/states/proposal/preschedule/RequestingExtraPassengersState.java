package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.PrescheduleStatePayload;

/**
 * The passenger types for the extra passengers step are asked for.
 */
public class RequestingExtraPassengersState extends PrescheduleState<PrescheduleStatePayload> {
}
