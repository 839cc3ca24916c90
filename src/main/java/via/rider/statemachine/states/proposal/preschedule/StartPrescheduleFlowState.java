package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.StartPrescheduleFlowStatePayload;

/**
 * The pre-booking flow starts and its first step loads.
 */
public class StartPrescheduleFlowState extends PrescheduleState<StartPrescheduleFlowStatePayload> {
}
