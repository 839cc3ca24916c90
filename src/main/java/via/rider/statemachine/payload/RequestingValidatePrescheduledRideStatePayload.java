package via.rider.statemachine.payload;

import via.rider.components.timepicker.timeslots.RideSchedule;

/**
 * Payload of the state that validates a pre-booked ride: the schedule chosen and the timeslot method it was chosen
 * with.
 */
public class RequestingValidatePrescheduledRideStatePayload extends PrescheduleStatePayload {

    private final RideSchedule rideSchedule;
    private final String selectedTimeslotMethod;

    public RequestingValidatePrescheduledRideStatePayload(ProposalStatePayload payload, RideSchedule rideSchedule, String selectedTimeslotMethod) {
        super(payload);
        this.rideSchedule = rideSchedule;
        this.selectedTimeslotMethod = selectedTimeslotMethod;
    }

    public RideSchedule getRideSchedule() {
        return rideSchedule;
    }

    public String getSelectedTimeslotMethod() {
        return selectedTimeslotMethod;
    }
}
