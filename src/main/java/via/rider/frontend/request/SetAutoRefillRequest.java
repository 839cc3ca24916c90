/*
 * Turns automatic top-up on or off for a city with card details. The constructor used picks one of
 * two body shapes: one sends the current location, the other client details, and neither sends
 * both.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.CreditCardDetailsInit;
import via.rider.frontend.response.SetAutoRefillResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Turns the automatic ride credit top-up on or off.
 */
public class SetAutoRefillRequest extends RiderBaseRequest<SetAutoRefillResponse, Map<String, Object>> {

    /**
     * Key order follows the constructor used, so the two shapes list their keys differently.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    /**
     * enabled is a primitive, so this key always holds true or false.
     */
    public SetAutoRefillRequest(WhoAmI whoAmI,
            Long cityId,
            boolean enabled,
            ViaLatLng currentLocation,
            CreditCardDetailsInit paymentDetails,
            ResponseListener<SetAutoRefillResponse> responseListener,
            ErrorListener errorListener) {
        super(SetAutoRefillResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("enabled", enabled);
        body.put("current_location", currentLocation);
        body.put("payment_details", paymentDetails);
    }

    /**
     * Parameter types sit in different positions than in the first constructor, with ClientInfo
     * second and Long fourth. Passing bare nulls in both places is therefore ambiguous and needs a
     * cast.
     */
    public SetAutoRefillRequest(WhoAmI whoAmI,
            ClientInfo clientDetails,
            boolean enabled,
            Long cityId,
            CreditCardDetailsInit paymentDetails,
            ResponseListener<SetAutoRefillResponse> responseListener,
            ErrorListener errorListener) {
        super(SetAutoRefillResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("client_details", clientDetails);
        body.put("enabled", enabled);
        body.put("city_id", cityId);
        body.put("payment_details", paymentDetails);
    }

    @Override
    protected String getPath() {
        return "/payment/auto_refill";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
