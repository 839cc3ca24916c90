/*
 * Builds the request for the share-configurations path from who-am-i, city and client details. The
 * constructor forwards GetShareConfigurationsResponse and the listeners. The overrides return the
 * fixed path and the three-key map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the texts and channels for sharing and referrals.
 */
public class GetShareConfigurationsRequest extends RiderBaseRequest<GetShareConfigurationsResponse, Map<String, Object>> {

    /**
     * Iteration order is who_am_i, city_id, client_details, matching the order of the puts below.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    public GetShareConfigurationsRequest(WhoAmI whoAmI,
            Long cityId,
            ClientInfo clientDetails,
            ResponseListener<GetShareConfigurationsResponse> responseListener,
            ErrorListener errorListener) {
        super(GetShareConfigurationsResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("client_details", clientDetails);
    }

    @Override
    protected String getPath() {
        return "/account/rider/share_configurations";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
