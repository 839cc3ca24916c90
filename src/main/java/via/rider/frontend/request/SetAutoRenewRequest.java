/*
 * Sends the rider's auto-renewal choice: the constructor fills a fixed body map once, and
 * RiderBaseRequest reads it through getBody, with the path from getPath.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.SetAutoRenewResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Turns the automatic pass renewal on or off.
 */
public class SetAutoRenewRequest extends RiderBaseRequest<SetAutoRenewResponse, Map<String, Object>> {

    /**
     * Insertion order is kept, so keys iterate as who_am_i, enabled, client_details, city_id; a
     * null argument stays in the map as a key with a null value.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public SetAutoRenewRequest(WhoAmI whoAmI,
            boolean enabled,
            ClientInfo clientDetails,
            Long cityId,
            ResponseListener<SetAutoRenewResponse> responseListener,
            ErrorListener errorListener) {
        super(SetAutoRenewResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        // The boolean is boxed here, so enabled is the one key that is never null.
        body.put("enabled", enabled);
        body.put("client_details", clientDetails);
        body.put("city_id", cityId);
    }

    @Override
    protected String getPath() {
        return "/payment/auto_renew";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
