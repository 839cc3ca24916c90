package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload;

/**
 * The pre-booked ride is validated and its proposals asked for.
 */
public class RequestingValidatePrescheduledRideState extends PrescheduleState<RequestingValidatePrescheduledRideStatePayload> {
}
