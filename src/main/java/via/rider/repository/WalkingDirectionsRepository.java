/*
 * Asks the Google Directions API for a walking route from the last known device location to a
 * destination, and hands back the route as a list of points. getWalkingDirections reads the origin
 * and builds a WalkingDirectionsRequest carrying the origin, the destination and the API key from
 * resources, then sends it. The JSON reply goes to onDirectionsResponse, which either decodes the
 * first route's overview polyline into a RideRoute or reports an APIError.
 */
package via.rider.repository;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.maps.android.PolyUtil;

import isleofman.rider.R;

import via.rider.frontend.entity.location.TimestampedLocation;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.request.google.GoogleRequest;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.model.RideRoute;
import via.rider.util.LocationProvider;

/**
 * Gets the walking route from the rider's current location to a point, from Google's directions
 * API.
 */
public class WalkingDirectionsRepository {

    /**
     * Reports an error when the rider's location is not known yet or the API finds no route.
     */
    public void getWalkingDirections(Context context,
                                     TimestampedLocation destination,
                                     ResponseListener<RideRoute> responseListener,
                                     ErrorListener errorListener) {
        // The origin is whatever location LocationProvider last recorded. No fresh fix is
        // requested here.
        Location origin = LocationProvider.getInstance().getLastLocation();
        if (origin == null) {
            // Fails at once, without any network call, when no location is known.
            errorListener.onErrorResponse(new APIError("No current location for walking directions"));
            return;
        }
        // The key comes from the google_maps_sdk_api string resource. A successful reply is routed
        // through onDirectionsResponse, while errorListener is passed straight to the request.
        new WalkingDirectionsRequest(origin, destination.getLatLng(), context.getString(R.string.google_maps_sdk_api))
                .createRequest(response -> onDirectionsResponse(response, responseListener, errorListener), errorListener)
                .send();
    }

    private static void onDirectionsResponse(JsonNode response,
                                             ResponseListener<RideRoute> responseListener,
                                             ErrorListener errorListener) {
        // Jackson's path never returns null, and a missing step yields a missing node. So a reply
        // with no routes falls through to the check below instead of throwing.
        JsonNode points = response.path("routes").path(0).path("overview_polyline").path("points");
        // Only a text node counts. A missing, null or numeric value is treated as no route.
        if (!points.isTextual()) {
            // Appends the reply's status field, which reads as empty text when the field is
            // absent.
            errorListener.onErrorResponse(new APIError("No walking route: " + response.path("status").asText()));
            return;
        }
        // PolyUtil.decode turns the encoded polyline string into the route's list of LatLng
        // points.
        responseListener.onResponse(new RideRoute(PolyUtil.decode(points.asText())));
    }

    private static class WalkingDirectionsRequest extends GoogleRequest<JsonNode> {

        private final Location origin;
        private final ViaLatLng destination;
        private final String apiKey;

        WalkingDirectionsRequest(Location origin, ViaLatLng destination, String apiKey) {
            super(JsonNode.class);
            this.origin = origin;
            this.destination = destination;
            this.apiKey = apiKey;
        }

        @Override
        protected Uri buildUri() {
            // Only the path and query are set on this Uri, with no scheme or host. Each coordinate
            // pair is joined as "lat,lng" using Java's default double formatting.
            return new Uri.Builder()
                    .path("/maps/api/directions/json")
                    .appendQueryParameter("origin", origin.getLatitude() + "," + origin.getLongitude())
                    .appendQueryParameter("destination", destination.getLat() + "," + destination.getLng())
                    .appendQueryParameter("mode", "walking")
                    .appendQueryParameter("key", apiKey)
                    .build();
        }
    }
}
