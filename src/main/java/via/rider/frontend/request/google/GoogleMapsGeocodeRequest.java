/*
 * Builds the place-autocomplete URI for typed input. buildUri always adds input and language, adds
 * location and radius only when both are set, and appends the key last.
 */
package via.rider.frontend.request.google;

import android.content.Context;
import android.net.Uri;

import via.rider.frontend.response.GoogleGeocodeWebResponse;

/**
 * Suggests places for typed text. With an origin ("lat,lng") and a radius in meters, places near
 * the origin come first.
 */
public class GoogleMapsGeocodeRequest extends GoogleRequest<GoogleGeocodeWebResponse> {

    private final Context context;
    private final String input;
    private final String apiKey;
    /**
     * Both may be null; if either one is, buildUri leaves out both location and radius.
     */
    private final String radius;
    private final String origin;

    public GoogleMapsGeocodeRequest(Context context, String input, String apiKey, String radius, String origin) {
        super(GoogleGeocodeWebResponse.class);
        this.context = context;
        this.input = input;
        this.apiKey = apiKey;
        this.radius = radius;
        this.origin = origin;
    }

    @Override
    protected Uri buildUri() {
        Uri.Builder builder = new Uri.Builder()
                .path("/maps/api/place/autocomplete/json")
                .appendQueryParameter("input", input)
                .appendQueryParameter("language", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // With origin set but radius null, neither parameter is added. The key is appended last in
        // every case, so it always ends the query.
        if (origin != null && radius != null) {
            builder.appendQueryParameter("location", origin)
                    .appendQueryParameter("radius", radius);
        }
        return builder.appendQueryParameter("key", apiKey).build();
    }
}
