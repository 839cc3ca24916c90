package via.rider.statemachine.payload;

import via.rider.model.BookingFlowStepsLoaderMode;

/**
 * Payload of the state that starts the pre-booking flow, with the loader shown while the first step loads.
 */
public class StartPrescheduleFlowStatePayload extends PrescheduleStatePayload {

    public StartPrescheduleFlowStatePayload(ProposalStatePayload payload, BookingFlowStepsLoaderMode bookingFlowStepsLoaderMode) {
        super(payload);
        setBookingFlowStepsLoaderMode(bookingFlowStepsLoaderMode);
    }
}
