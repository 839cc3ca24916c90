package via.rider.util;

import android.content.Context;
import android.location.Address;
import android.net.Uri;

import java.util.Locale;

import io.reactivex.Single;
import isleofman.rider.R;
import via.rider.frontend.entity.google.GoogleGeocodedAddress2;
import via.rider.frontend.request.google.GoogleRequest;
import via.rider.frontend.response.GoogleGeocodeResponse;

/**
 * Looks up a place of the address suggestions by its Google place id, through Google's geocoding
 * web API.
 */
public class PlaceDetailsFetcher {

    private static PlaceDetailsFetcher instance;

    private final Context context;
    private String apiKey;

    public static synchronized PlaceDetailsFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new PlaceDetailsFetcher(context.getApplicationContext());
        }
        return instance;
    }

    private PlaceDetailsFetcher(Context context) {
        this.context = context;
    }

    /**
     * Reads the web API key; fetch reads it too when init was not called.
     */
    public synchronized void init() {
        if (apiKey == null) {
            apiKey = context.getString(R.string.google_maps_sdk_api);
        }
    }

    /**
     * The place as an address: its formatted address as the first line, and its coordinates. Fails
     * when the place is not found.
     */
    public Single<Address> fetch(String placeId) {
        init();
        return Single.create(emitter -> new GoogleRequest<GoogleGeocodeResponse>(GoogleGeocodeResponse.class) {
            @Override
            protected Uri buildUri() {
                return new Uri.Builder()
                        .path("/maps/api/geocode/json")
                        .appendQueryParameter("place_id", placeId)
                        .appendQueryParameter("key", apiKey)
                        .build();
            }
        }.createRequest(response -> {
            if (response.getGeocodedAddressList() == null || response.getGeocodedAddressList().isEmpty()
                    || response.getGeocodedAddressList().get(0).getGeometry() == null
                    || response.getGeocodedAddressList().get(0).getGeometry().getLocation() == null) {
                emitter.onError(new IllegalStateException("Place " + placeId + " not found: " + response.getStatus()));
                return;
            }
            GoogleGeocodedAddress2 place = response.getGeocodedAddressList().get(0);
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, place.getDescription());
            address.setLatitude(place.getGeometry().getLocation().getLat());
            address.setLongitude(place.getGeometry().getLocation().getLng());
            emitter.onSuccess(address);
        }, emitter::onError).send());
    }
}
