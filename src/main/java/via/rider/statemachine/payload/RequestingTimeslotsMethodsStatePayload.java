package via.rider.statemachine.payload;

/**
 * Payload of the state that asks which timeslot methods the rider can book with. The city comes first, then the
 * request for the methods.
 */
public class RequestingTimeslotsMethodsStatePayload extends PrescheduleStatePayload {

    public enum RequestPhase {
        SEND_GET_CITY,
        SEND_TIMESLOTS_METHODS
    }

    private RequestPhase requestPhase = RequestPhase.SEND_GET_CITY;

    public RequestingTimeslotsMethodsStatePayload(ProposalStatePayload payload) {
        super(payload);
    }

    public RequestPhase getRequestPhase() {
        return requestPhase;
    }

    public void setRequestPhase(RequestPhase requestPhase) {
        this.requestPhase = requestPhase;
    }
}
