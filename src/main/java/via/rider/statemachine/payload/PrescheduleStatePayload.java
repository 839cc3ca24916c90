package via.rider.statemachine.payload;

import via.rider.frontend.response.ValidatePrescheduledRideResponse;
import via.rider.model.BookingFlowStepsLoaderMode;

/**
 * Payload of the pre-booking states: the proposal payload with the loader the flow shows between its steps and the
 * answer of the ride validation.
 */
public class PrescheduleStatePayload extends ProposalStatePayload {

    private BookingFlowStepsLoaderMode bookingFlowStepsLoaderMode;
    private ValidatePrescheduledRideResponse validatePrescheduledRideResponse;

    /**
     * Carries on everything the given payload carries, and its pre-booking data when it is a pre-booking payload.
     */
    public PrescheduleStatePayload(ProposalStatePayload payload) {
        super(payload);
        if (payload instanceof PrescheduleStatePayload) {
            PrescheduleStatePayload prescheduleStatePayload = (PrescheduleStatePayload) payload;
            this.bookingFlowStepsLoaderMode = prescheduleStatePayload.bookingFlowStepsLoaderMode;
            this.validatePrescheduledRideResponse = prescheduleStatePayload.validatePrescheduledRideResponse;
        }
    }

    public BookingFlowStepsLoaderMode getBookingFlowStepsLoaderMode() {
        return bookingFlowStepsLoaderMode;
    }

    public void setBookingFlowStepsLoaderMode(BookingFlowStepsLoaderMode bookingFlowStepsLoaderMode) {
        this.bookingFlowStepsLoaderMode = bookingFlowStepsLoaderMode;
    }

    public ValidatePrescheduledRideResponse getValidatePrescheduledRideResponse() {
        return validatePrescheduledRideResponse;
    }

    public PrescheduleStatePayload setValidatePrescheduledRideResponse(ValidatePrescheduledRideResponse validatePrescheduledRideResponse) {
        this.validatePrescheduledRideResponse = validatePrescheduledRideResponse;
        return this;
    }
}
