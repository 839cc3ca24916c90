package via.rider.statemachine.payload;

import via.rider.frontend.response.ValidatePrescheduledRideResponse;

/**
 * Payload of the state that works through the answer of a pre-booked ride validation.
 */
public class ProcessingValidatePrescheduleRideResponseStatePayload extends PrescheduleStatePayload {

    public ProcessingValidatePrescheduleRideResponseStatePayload(ProposalStatePayload payload, ValidatePrescheduledRideResponse response) {
        super(payload);
        setValidatePrescheduledRideResponse(response);
    }
}
