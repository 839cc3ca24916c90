/*
 * Builds the relative URI for a reverse geocode. GoogleRequest.createRequest calls buildUri, which
 * adds latlng, the device language and the key as query parameters.
 */
package via.rider.frontend.request.google;

import android.content.Context;
import android.net.Uri;

import via.rider.frontend.response.GoogleGeocodeResponse;

/**
 * Finds the address of a location ("lat,lng"), in the language of the app.
 */
public class GoogleAddressRequest extends GoogleRequest<GoogleGeocodeResponse> {

    private final Context context;
    private final String latLng;
    private final String apiKey;

    public GoogleAddressRequest(Context context, String latLng, String apiKey) {
        super(GoogleGeocodeResponse.class);
        this.context = context;
        this.latLng = latLng;
        this.apiKey = apiKey;
    }

    @Override
    protected Uri buildUri() {
        // Uri.Builder encodes each value, so latLng 40.7,-74.0 becomes latlng=40.7%2C-74.0.
        // language is the code of the first locale in the resources, for example en.
        return new Uri.Builder()
                .path("/maps/api/geocode/json")
                .appendQueryParameter("latlng", latLng)
                .appendQueryParameter("language", context.getResources().getConfiguration().getLocales().get(0).getLanguage())
                .appendQueryParameter("key", apiKey)
                .build();
    }
}
