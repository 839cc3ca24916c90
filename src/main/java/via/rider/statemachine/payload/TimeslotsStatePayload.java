package via.rider.statemachine.payload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import via.rider.frontend.entity.ride.recurring.BookingTypeEnum;
import via.rider.frontend.response.PrescheduledTimeslotInfoBaseResponse;

/**
 * Payload of the timeslots screen: the timeslots answered for each timeslot method, and the booking types offered.
 */
public class TimeslotsStatePayload extends PrescheduleStatePayload {

    private final Map<String, PrescheduledTimeslotInfoBaseResponse> timeslotsResponses;
    private final List<BookingTypeEnum> bookingTypes;

    /**
     * With no responses given, the payload starts with an empty map to fill.
     */
    public TimeslotsStatePayload(ProposalStatePayload payload, Map<String, PrescheduledTimeslotInfoBaseResponse> timeslotsResponses,
                                 List<BookingTypeEnum> bookingTypes) {
        super(payload);
        this.timeslotsResponses = timeslotsResponses != null ? timeslotsResponses : new HashMap<>();
        this.bookingTypes = bookingTypes;
    }

    public Map<String, PrescheduledTimeslotInfoBaseResponse> getTimeslotsResponses() {
        return timeslotsResponses;
    }

    public List<BookingTypeEnum> getBookingTypes() {
        return bookingTypes;
    }
}
