package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.PrescheduleConfirmationStatePayload;

/**
 * The booking of the pre-booked ride is confirmed, with the booking's message.
 */
public class PrescheduleConfirmationState extends PrescheduleState<PrescheduleConfirmationStatePayload> {
}
