package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.RequestingTimeslotsStatePayload;

/**
 * The timeslots are asked for, one request per timeslot method.
 */
public class RequestingTimeslotsState extends PrescheduleState<RequestingTimeslotsStatePayload> {
}
