/*
 * Builds the snap-to-roads URI for one point. buildUri joins latitude and longitude into the path
 * parameter and adds the interpolate flag and the key.
 */
package via.rider.frontend.request.google;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.response.GoogleSnapToRoadResponse;

/**
 * Moves a point onto the nearest road.
 */
public class SnapToRoadRequest extends GoogleRequest<GoogleSnapToRoadResponse> {

    private final LatLng point;
    private final boolean interpolate;
    private final String apiKey;

    public SnapToRoadRequest(LatLng point, boolean interpolate, String apiKey) {
        super(GoogleSnapToRoadResponse.class);
        this.point = point;
        this.interpolate = interpolate;
        this.apiKey = apiKey;
    }

    @Override
    protected Uri buildUri() {
        // Doubles are turned into text by concatenation, so LatLng(1.5, 2.0) gives path=1.5%2C2.0;
        // interpolate is written as true or false.
        return new Uri.Builder()
                .path("/v1/snapToRoads")
                .appendQueryParameter("path", point.latitude + "," + point.longitude)
                .appendQueryParameter("interpolate", String.valueOf(interpolate))
                .appendQueryParameter("key", apiKey)
                .build();
    }
}
