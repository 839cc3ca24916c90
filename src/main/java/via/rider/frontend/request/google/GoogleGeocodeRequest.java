/*
 * Builds the relative URI for a forward geocode of a free-text address.
 * GoogleRequest.createRequest calls buildUri once and sends the result as the path of a GET.
 */
package via.rider.frontend.request.google;

import android.content.Context;
import android.net.Uri;

import via.rider.frontend.response.GoogleGeocodeResponse;

/**
 * Finds the location of an address, in the language of the app.
 */
public class GoogleGeocodeRequest extends GoogleRequest<GoogleGeocodeResponse> {

    private final Context context;
    private final String address;
    private final String apiKey;

    public GoogleGeocodeRequest(Context context, String address, String apiKey) {
        super(GoogleGeocodeResponse.class);
        this.context = context;
        this.address = address;
        this.apiKey = apiKey;
    }

    @Override
    protected Uri buildUri() {
        // appendQueryParameter percent-encodes the address, so a space in it becomes %20.
        // getLocales needs API level 24.
        return new Uri.Builder()
                .path("/maps/api/geocode/json")
                .appendQueryParameter("address", address)
                .appendQueryParameter("language", context.getResources().getConfiguration().getLocales().get(0).getLanguage())
                .appendQueryParameter("key", apiKey)
                .build();
    }
}
