/*
 * Builds the request for the support-action details path. It asks about one action id for one
 * ride, together with city, current location and an API version string. RiderBaseRequest receives
 * GetSupportActionDetailsResponse and the listeners, and the overrides return the path and the
 * map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.response.GetSupportActionDetailsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets what a support action offers for a ride.
 */
public class GetSupportActionDetailsRequest extends RiderBaseRequest<GetSupportActionDetailsResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public GetSupportActionDetailsRequest(WhoAmI whoAmI,
            Long cityId,
            ViaLatLng currentLocation,
            String apiVersion,
            Long rideId,
            String actionId,
            ResponseListener<GetSupportActionDetailsResponse> responseListener,
            ErrorListener errorListener) {
        super(GetSupportActionDetailsResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("current_location", currentLocation);
        body.put("api_version", apiVersion);
        // ride_id and action_id come last, after the context keys, in this map's put order.
        body.put("ride_id", rideId);
        body.put("action_id", actionId);
    }

    @Override
    protected String getPath() {
        return "/support/action/details";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
