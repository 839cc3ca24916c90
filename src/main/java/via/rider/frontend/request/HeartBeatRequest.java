/*
 * Builds a heartbeat body from the rider's identity, room, location, ride, context and map-screen
 * state. It is the one request here that overrides the timeout, using a value fixed at
 * construction.
 */
package via.rider.frontend.request;

import java.util.LinkedHashMap;
import java.util.Map;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Reports the rider's location and gets the state of the current ride. The call may take at most
 * connectionTimeout milliseconds.
 */
public class HeartBeatRequest extends RiderBaseRequest<HeartBeatResponse, Map<String, Object>> {

    /**
     * Insertion-ordered and filled once in the constructor. getBody returns this map itself, and
     * null arguments stay as keys with null values.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();
    /**
     * Passed through unchecked, so zero or a negative value reaches the base request as it is.
     */
    private final long connectionTimeout;

    public HeartBeatRequest(WhoAmI whoAmI,
            Long roomId,
            ViaLatLng currentLocation,
            ClientInfo clientDetails,
            Long rideId,
            String requestContext,
            boolean isInMapScreen,
            long connectionTimeout,
            ResponseListener<HeartBeatResponse> responseListener,
            ErrorListener errorListener) {
        super(HeartBeatResponse.class, responseListener, errorListener);
        this.connectionTimeout = connectionTimeout;
        body.put("who_am_i", whoAmI);
        body.put("room_id", roomId);
        body.put("current_location", currentLocation);
        body.put("client_details", clientDetails);
        body.put("ride_id", rideId);
        body.put("request_context", requestContext);
        // Autoboxed from a primitive, so this key always holds true or false, unlike the nullable
        // ids above.
        body.put("is_in_map_screen", isInMapScreen);
    }

    @Override
    protected String getPath() {
        return "/ride/heartbeat";
    }

    @Override
    protected Map<String, Object> getBody() {
        return body;
    }

    @Override
    protected long getTimeoutInMillis() {
        return connectionTimeout;
    }
}
