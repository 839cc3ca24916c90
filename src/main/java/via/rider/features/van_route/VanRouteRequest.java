/*
 * Request for the van route. The constructor fills the body map with the caller's identity, city,
 * ride and client details; getBody hands that map to the base request, and getPath gives its path.
 */
package via.rider.features.van_route;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets the route of the van of the rider's ride.
 */
class VanRouteRequest extends RiderBaseRequest<VanRouteResponse, Map<String, Object>> {

    /**
     * A LinkedHashMap keeps the keys in insertion order, and a null ride id or identity is still
     * put in, with a null value.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();

    VanRouteRequest(WhoAmI whoAmI,
            Long cityId,
            Long rideId,
            ClientInfo clientDetails,
            ResponseListener<VanRouteResponse> responseListener,
            ErrorListener errorListener) {
        super(VanRouteResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("ride_id", rideId);
        body.put("client_details", clientDetails);
    }

    @Override
    protected String getPath() {
        return "/ride/van_route";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
