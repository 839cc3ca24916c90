/*
 * Builds the request for the support-actions list path with city, current location, API version
 * and a ride id. GetSupportActionsListResponse and the listeners go to RiderBaseRequest. The
 * overrides return the fixed path and the map.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.response.GetSupportActionsListResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Lists the support actions, for a ride or in general.
 */
public class GetSupportActionsListRequest extends RiderBaseRequest<GetSupportActionsListResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public GetSupportActionsListRequest(WhoAmI whoAmI,
            Long cityId,
            ViaLatLng currentLocation,
            String apiVersion,
            Long rideId,
            ResponseListener<GetSupportActionsListResponse> responseListener,
            ErrorListener errorListener) {
        super(GetSupportActionsListResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("current_location", currentLocation);
        body.put("api_version", apiVersion);
        // These are the keys of the details and execute requests without action_id. If rideId is
        // null, the key is still put with a null value.
        body.put("ride_id", rideId);
    }

    @Override
    protected String getPath() {
        return "/support/actions";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
