/*
 * Sends the rider's identity, client details and city to the logout path. The body map is filled
 * once in the constructor and handed to the base request unchanged.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.LogoutResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Ends the rider's session.
 */
public class LogoutRequest extends RiderBaseRequest<LogoutResponse, Map<String, Object>> {

    /**
     * Insertion-ordered, so the keys come out as who_am_i, client_details, city_id. A null
     * argument is kept as a key with a null value.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public LogoutRequest(WhoAmI whoAmI,
            ClientInfo clientDetails,
            Long cityId,
            ResponseListener<LogoutResponse> responseListener,
            ErrorListener errorListener) {
        super(LogoutResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("client_details", clientDetails);
        body.put("city_id", cityId);
    }

    @Override
    protected String getPath() {
        return "/account/rider/logout";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
