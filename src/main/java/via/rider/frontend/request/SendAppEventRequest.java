/*
 * Reports one app event by type with free-form data. It also sends identity, rider id and client
 * details to the app event path.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.SendAppEventResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Reports an event of the app, e.g. that the rider accepted the terms.
 */
public class SendAppEventRequest extends RiderBaseRequest<SendAppEventResponse, Map<String, Object>> {

    /**
     * Insertion-ordered. event_data keeps the caller's object as it is, so its JSON shape is
     * whatever the object mapper makes of it: a Map gives a JSON object and a String gives a JSON
     * string.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public SendAppEventRequest(WhoAmI whoAmI,
            Long riderId,
            ClientInfo clientDetails,
            String eventType,
            Object eventData,
            ResponseListener<SendAppEventResponse> responseListener,
            ErrorListener errorListener) {
        super(SendAppEventResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("rider_id", riderId);
        body.put("client_details", clientDetails);
        body.put("event_type", eventType);
        body.put("event_data", eventData);
    }

    @Override
    protected String getPath() {
        return "/account/rider/app_event";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
