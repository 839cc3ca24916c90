/*
 * Asks for prebooking timeslots between an origin and a destination for one rider and timeslot
 * method. Unlike the flat fields, origin and destination are each wrapped in a one-entry map under
 * latlng before they go into the body.
 */
package via.rider.frontend.request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.response.PrescheduledTimeslotInfoBaseResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the timeslots in which a trip can be pre-booked, for one timeslot method (none for the
 * city's only one).
 */
public class PrescheduledTimeslotsRequest extends RiderBaseRequest<PrescheduledTimeslotInfoBaseResponse, Map<String, Object>> {

    /**
     * Insertion-ordered. timeslot_method is put even when it is null.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public PrescheduledTimeslotsRequest(WhoAmI whoAmI,
            Long riderId,
            ClientInfo clientDetails,
            String timeslotMethod,
            ViaLatLng origin,
            ViaLatLng destination,
            ResponseListener<PrescheduledTimeslotInfoBaseResponse> responseListener,
            ErrorListener errorListener) {
        super(PrescheduledTimeslotInfoBaseResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("rider_id", riderId);
        body.put("client_details", clientDetails);
        body.put("timeslot_method", timeslotMethod);
        // Gives origin as a nested object holding latlng. A null origin still yields that nested
        // map with latlng set to null, not a null origin, and the singleton map can't be changed
        // afterwards.
        body.put("origin", Collections.singletonMap("latlng", origin));
        body.put("destination", Collections.singletonMap("latlng", destination));
    }

    @Override
    protected String getPath() {
        return "/ride/preschedule/timeslots";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
