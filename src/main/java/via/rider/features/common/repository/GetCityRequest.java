/*
 * Builds the body of the city lookup and names its server path. The response class and both
 * listeners are handed to the base request.
 */
package via.rider.features.common.repository;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the city that serves a location.
 */
class GetCityRequest extends RiderBaseRequest<GetCityResponse, Map<String, Object>> {

    /**
     * LinkedHashMap keeps keys in the order they were put and accepts null values, so a missing
     * credential or location still appears as a key.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    GetCityRequest(WhoAmI whoAmI,
            ViaLatLng location,
            ClientInfo clientDetails,
            ResponseListener<GetCityResponse> responseListener,
            ErrorListener errorListener) {
        super(GetCityResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("location", location);
        body.put("client_details", clientDetails);
    }

    @Override
    protected String getPath() {
        // Every city lookup goes to this one path, whatever the location.
        return "/account/rider/city";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
