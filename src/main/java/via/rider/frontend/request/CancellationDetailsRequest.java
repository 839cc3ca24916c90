/*
 * Builds a query to the cancellation-details path for one ride, given city, client details and
 * ride supplier. The response class and listeners go up to RiderBaseRequest. The map is filled in
 * the constructor and returned unchanged by getBody, while getPath returns the fixed path.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Asks what cancelling the ride would cost.
 */
public class CancellationDetailsRequest extends RiderBaseRequest<GetCancellationDetailsResponse, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();

    public CancellationDetailsRequest(WhoAmI whoAmI,
            Long cityId,
            Long rideId,
            ClientInfo clientDetails,
            RideSupplier rideSupplier,
            ResponseListener<GetCancellationDetailsResponse> responseListener,
            ErrorListener errorListener) {
        super(GetCancellationDetailsResponse.class, responseListener, errorListener);
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("ride_id", rideId);
        body.put("client_details", clientDetails);
        // ride_supplier holds the RideSupplier object as given, the same type the on-demand cancel
        // request stores under the same key.
        body.put("ride_supplier", rideSupplier);
    }

    @Override
    protected String getPath() {
        return "/ride/cancellation_details";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
