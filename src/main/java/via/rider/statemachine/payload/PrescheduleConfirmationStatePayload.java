/*
 * Passes the given payload to PrescheduleStatePayload's constructor, which also copies the loader
 * mode and validation response when the given payload is a PrescheduleStatePayload. It then stores
 * the booking response.
 */
package via.rider.statemachine.payload;

import via.rider.frontend.response.PrescheduledRecurringRideResponse;

/**
 * Payload of the confirmation of a pre-booked ride, with the booking's answer.
 */
public class PrescheduleConfirmationStatePayload extends PrescheduleStatePayload {

    /**
     * Final, so the response cannot change after construction; a null response is stored as given.
     */
    private final PrescheduledRecurringRideResponse recurringRideResponse;

    public PrescheduleConfirmationStatePayload(ProposalStatePayload payload, PrescheduledRecurringRideResponse recurringRideResponse) {
        super(payload);
        this.recurringRideResponse = recurringRideResponse;
    }

    public PrescheduledRecurringRideResponse getRecurringRideResponse() {
        return recurringRideResponse;
    }
}
