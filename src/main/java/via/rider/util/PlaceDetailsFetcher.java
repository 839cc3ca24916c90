package via.rider.util;

import android.content.Context;
import android.location.Address;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;

import java.util.Locale;

import io.reactivex.Single;

/**
 * Looks up a place of the address suggestions by its Google place id, through the Places API of
 * Play services.
 */
public class PlaceDetailsFetcher {

    private static PlaceDetailsFetcher instance;

    private final Context context;
    private GoogleApiClient apiClient;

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
     * Connects the Places client; fetch connects it too when init was not called.
     */
    public synchronized void init() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context).addApi(Places.GEO_DATA_API).build();
        }
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    /**
     * The place as an address: its name as the first line, its formatted address as the second,
     * and its coordinates. Fails when the place is not found.
     */
    public Single<Address> fetch(String placeId) {
        return Single.create(emitter -> {
            init();
            Places.GeoDataApi.getPlaceById(apiClient, placeId).setResultCallback(places -> {
                try {
                    if (!places.getStatus().isSuccess() || places.getCount() == 0) {
                        emitter.onError(new IllegalStateException("Place " + placeId + " not found: " + places.getStatus()));
                        return;
                    }
                    Place place = places.get(0);
                    Address address = new Address(Locale.getDefault());
                    address.setAddressLine(0, String.valueOf(place.getName()));
                    address.setAddressLine(1, String.valueOf(place.getAddress()));
                    address.setLatitude(place.getLatLng().latitude);
                    address.setLongitude(place.getLatLng().longitude);
                    emitter.onSuccess(address);
                } finally {
                    places.release();
                }
            });
        });
    }
}
