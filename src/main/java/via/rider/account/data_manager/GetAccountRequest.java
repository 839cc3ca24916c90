/*
 * Builds the GetAccount request. The constructor fills a body map with the caller's identity, the
 * city id and the client details, and RiderBaseRequest reads the path and body through the two
 * overrides below.
 */
package via.rider.account.data_manager;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the rider's whole account for a city.
 */
class GetAccountRequest extends RiderBaseRequest<GetAccountResponse, Map<String, Object>> {

    /**
     * A LinkedHashMap iterates in insertion order, so the body lists who_am_i, city_id and
     * client_details in that order.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    GetAccountRequest(WhoAmI whoAmI,
            Long cityId,
            ClientInfo clientDetails,
            ResponseListener<GetAccountResponse> responseListener,
            ErrorListener errorListener) {
        // GetAccountResponse.class tells the base which type the reply is read into for the
        // response listener.
        super(GetAccountResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("client_details", clientDetails);
    }

    @Override
    protected String getPath() {
        return "/account/rider/get";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
