/*
 * Tracks one round of timeslot requests: the current phase, the methods to ask for, the booking
 * types, and the answers and error counts gathered so far. The number of requests to make is the
 * size of the method list. The response map and the two counters are filled by whoever handles the
 * answers, through the map getter and the setters; nothing here compares the counts.
 */
package via.rider.statemachine.payload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import via.rider.frontend.entity.ride.recurring.BookingTypeEnum;
import via.rider.frontend.response.PrescheduledTimeslotInfoBaseResponse;
import via.rider.repository.PreschedulingTimeslotsRepository;

/**
 * Payload of the state that asks for the timeslots, one request per timeslot method, and collects the answers by
 * method until all have come.
 */
public class RequestingTimeslotsStatePayload extends PrescheduleStatePayload {

    public enum RequestPhase {
        SEND_GET_CITY,
        SEND_TIMESLOTS,
        ALL_SENT
    }

    private RequestPhase requestPhase;
    private final List<String> supportedTimeslotsMethods;
    private final List<BookingTypeEnum> bookingTypes;
    /**
     * Keyed by timeslot method. The getter hands out this same map, so answers put into it are
     * kept by the payload.
     */
    private final Map<String, PrescheduledTimeslotInfoBaseResponse> timeslotsResponses = new HashMap<>();
    /**
     * Both counters start at zero and change only through their setters, so a caller counts by
     * reading a value and writing it back.
     */
    private int numOfTimeslotsResponses;
    private int numOfTimeslotsResponseErrors;

    /**
     * Takes the timeslot methods and booking types the timeslots repository holds.
     *
     * @param shouldRequestCity whether the city is asked for before the timeslots
     */
    public RequestingTimeslotsStatePayload(ProposalStatePayload payload, boolean shouldRequestCity) {
        // Both lists are taken from the repository's single instance at construction time; the
        // method list is copied below, so later changes to the repository's list do not reach it.
        this(payload, PreschedulingTimeslotsRepository.getInstance().getSupportedTimeslotMethods(),
                PreschedulingTimeslotsRepository.getInstance().getBookingTypes(), shouldRequestCity);
    }

    public RequestingTimeslotsStatePayload(ProposalStatePayload payload, List<String> supportedTimeslotsMethods,
                                           List<BookingTypeEnum> bookingTypes, boolean shouldRequestCity) {
        super(payload);
        // A null list becomes an empty one, so getNumOfTimeslotsRequestsToMake returns 0; with
        // three methods it returns 3.
        this.supportedTimeslotsMethods = supportedTimeslotsMethods != null ? new ArrayList<>(supportedTimeslotsMethods) : new ArrayList<>();
        // Kept as given, without a copy, and may be null.
        this.bookingTypes = bookingTypes;
        // Without the city request, the payload starts one phase later, at SEND_TIMESLOTS.
        this.requestPhase = shouldRequestCity ? RequestPhase.SEND_GET_CITY : RequestPhase.SEND_TIMESLOTS;
    }

    public RequestPhase getRequestPhase() {
        return requestPhase;
    }

    public void setRequestPhase(RequestPhase requestPhase) {
        this.requestPhase = requestPhase;
    }

    public List<String> getSupportedTimeslotsMethods() {
        return supportedTimeslotsMethods;
    }

    public List<BookingTypeEnum> getBookingTypes() {
        return bookingTypes;
    }

    /**
     * One request is made per timeslot method.
     */
    public int getNumOfTimeslotsRequestsToMake() {
        return supportedTimeslotsMethods.size();
    }

    public Map<String, PrescheduledTimeslotInfoBaseResponse> getTimeslotsResponses() {
        return timeslotsResponses;
    }

    public int getNumOfTimeslotsResponses() {
        return numOfTimeslotsResponses;
    }

    public void setNumOfTimeslotsResponses(int numOfTimeslotsResponses) {
        this.numOfTimeslotsResponses = numOfTimeslotsResponses;
    }

    public int getNumOfTimeslotsResponseErrors() {
        return numOfTimeslotsResponseErrors;
    }

    public void setNumOfTimeslotsResponseErrors(int numOfTimeslotsResponseErrors) {
        this.numOfTimeslotsResponseErrors = numOfTimeslotsResponseErrors;
    }
}
