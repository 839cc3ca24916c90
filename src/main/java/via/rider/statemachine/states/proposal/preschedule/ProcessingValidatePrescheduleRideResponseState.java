package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.ProcessingValidatePrescheduleRideResponseStatePayload;

/**
 * The answer of the ride validation is worked through.
 */
public class ProcessingValidatePrescheduleRideResponseState extends PrescheduleState<ProcessingValidatePrescheduleRideResponseStatePayload> {
}
