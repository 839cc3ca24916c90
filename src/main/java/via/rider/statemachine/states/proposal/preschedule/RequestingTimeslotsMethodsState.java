package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.RequestingTimeslotsMethodsStatePayload;

/**
 * The timeslot methods the rider can book with are asked for.
 */
public class RequestingTimeslotsMethodsState extends PrescheduleState<RequestingTimeslotsMethodsStatePayload> {
}
