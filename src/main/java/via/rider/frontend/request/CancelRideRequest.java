/*
 * Builds a cancel request whose path and body depend on which constructor runs. The first
 * constructor targets the on-demand cancel path with passenger, token and supplier. The second
 * targets the preschedule cancel path with city, a cancel-all flag and client details. The class's
 * response type is Object, so each constructor casts its concrete response class and typed
 * listener to raw types to fit the base constructor. getPath and getBody return whatever the
 * chosen constructor stored.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.response.CancelPrescheduledRecurringSeriesRideResponse;
import via.rider.frontend.response.CancelRideResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Cancels a ride: the current on-demand ride, or a prescheduled ride (with all later rides of its
 * series when cancelAll is set). The two answer with different responses, so the response type is
 * chosen by the constructor.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CancelRideRequest extends RiderBaseRequest<Object, Map<String, Object>> {

    private final Map<String, Object> body = new LinkedHashMap<>();
    // Final and assigned in both constructors, so every instance holds exactly one of the two
    // fixed paths.
    private final String path;

    public CancelRideRequest(WhoAmI whoAmI,
            Long passengerId,
            Long rideId,
            String accessToken,
            RideSupplier rideSupplier,
            ResponseListener<CancelRideResponse> responseListener,
            ErrorListener errorListener,
            String cancellationReason) {
        // The raw casts pair CancelRideResponse.class with a listener typed for that same class,
        // so the response class and the listener stay consistent. The unchecked warnings these
        // casts raise are what the class annotation suppresses.
        super((Class) CancelRideResponse.class, (ResponseListener) responseListener, errorListener);
        path = "/ride/cancel";
        body.put("who_am_i", whoAmI);
        body.put("passenger_id", passengerId);
        body.put("ride_id", rideId);
        body.put("access_token", accessToken);
        body.put("ride_supplier", rideSupplier);
        // Both constructors share only who_am_i, ride_id and cancellation_reason; every other key
        // depends on the overload.
        body.put("cancellation_reason", cancellationReason);
    }

    public CancelRideRequest(WhoAmI whoAmI,
            Long cityId,
            Long rideId,
            boolean cancelAll,
            ClientInfo clientDetails,
            String cancellationReason,
            ResponseListener<CancelPrescheduledRecurringSeriesRideResponse> responseListener,
            ErrorListener errorListener) {
        super((Class) CancelPrescheduledRecurringSeriesRideResponse.class, (ResponseListener) responseListener, errorListener);
        path = "/ride/preschedule/cancel";
        body.put("who_am_i", whoAmI);
        body.put("city_id", cityId);
        body.put("ride_id", rideId);
        // cancelAll is a primitive boolean, so the autoboxed cancel_all is never null. For
        // example, cancelAll true yields path /ride/preschedule/cancel with cancel_all=true.
        body.put("cancel_all", cancelAll);
        body.put("client_details", clientDetails);
        body.put("cancellation_reason", cancellationReason);
    }

    @Override
    protected String getPath() {
        return path;
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }
}
