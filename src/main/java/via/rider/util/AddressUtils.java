/*
 * Turns a rider's search text into a list of candidate addresses by sending a Google Maps geocode
 * request biased toward an origin point, and also gathers favorites and fetches place details for
 * suggestions. The public request methods choose the origin: the device location for pickup and
 * favorite searches when location permissions are granted, an explicit point for requestAddressAt,
 * and otherwise the city center from LocationInfo. Every path ends in requestGeocode, and its
 * answer reaches the AddressListCallback through GeocodeResponseListener or handleGeocodeError.
 * The only shared static state is the logger.
 */
package via.rider.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.google.GoogleGeocodedAddress2;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.request.google.GoogleMapsGeocodeRequest;
import via.rider.frontend.request.google.GoogleRequest;
import via.rider.frontend.response.GoogleGeocodeWebResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.interfaces.AddressListCallback;
import via.rider.model.AddressType;
import via.rider.model.SerializableFavorite;
import via.rider.model.SerializableSuggestion;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.address.trimmer.AddressTrimmerFactory;

public class AddressUtils {

    private static final ViaLogger logger = ViaLogger.getLogger(AddressUtils.class);

    /**
     * Delegates to requestAddressWithPermission, so the result always arrives later through the
     * listener and never as a return value.
     */
    public static void requestAddress(Context context,
                                      String searchString,
                                      LocationInfo locationInfo,
                                      AddressListCallback listener,
                                      AddressType addressType,
                                      GoogleApiClient googleApiClient) {

        requestAddressWithPermission(context, searchString, locationInfo, listener, addressType, googleApiClient);
    }

    /**
     * Uses a caller-supplied point instead of the device location. If locationInfo is null it
     * returns without calling the listener. Only pickup and favorite searches with a non-null
     * addressLocation are biased to that point; for example, a dropoff search at (40.7, -74.0)
     * still uses the city center.
     */
    public static void requestAddressAt(Context context,
                                        String searchString,
                                        LocationInfo locationInfo,
                                        AddressListCallback listener,
                                        AddressType addressType,
                                        GoogleApiClient googleApiClient,
                                        ViaLatLng addressLocation) {

        if (locationInfo == null) {
            return;
        }

        if (addressType.equals(AddressType.PICKUP) || addressType.equals(AddressType.FAVORITE)) {
            if (addressLocation != null) {
                String latLngString = toLatLngString(addressLocation.getGoogleStyleLatLng());
                requestGeocode(context, searchString, listener, latLngString);
            } else {
                String originalLatString = getCityCenterString(locationInfo);
                requestGeocode(context, searchString, listener, originalLatString);
            }
        } else {
            String originalLatString = getCityCenterString(locationInfo);
            requestGeocode(context, searchString, listener, originalLatString);
        }
    }

    /**
     * Builds the "lat,lng" origin string, for example a city center of 32.08 and 34.78 gives
     * "32.08,34.78".
     */
    @NonNull
    private static String getCityCenterString(@NonNull LocationInfo locationInfo) {

        return String.valueOf(locationInfo.getCityCenter().getLat()) +
                "," +
                String.valueOf(locationInfo.getCityCenter().getLng());
    }

    @NonNull
    private static String toLatLngString(@NonNull LatLng latLng) {

        return String.valueOf(latLng.latitude) +
                "," +
                String.valueOf(latLng.longitude);
    }

    /**
     * Suppression relies on the PermissionsHelper check that guards requestLocation. The
     * doNotLocate flag ensures exactly one geocode request per call: either the location callback
     * sends it, or the city-center fallback at the end does. A null locationInfo sends nothing,
     * and the listener is never called.
     */
    @SuppressLint("MissingPermission")
    private static void requestAddressWithPermission(Context context,
                                                     String searchString,
                                                     LocationInfo locationInfo,
                                                     AddressListCallback listener,
                                                     AddressType addressType,
                                                     GoogleApiClient googleApiClient) {
        if (locationInfo != null) {
            boolean doNotLocate = true;

            if (addressType.equals(AddressType.PICKUP) || addressType.equals(AddressType.FAVORITE)) {
                if (PermissionsHelper.hasAllPermissions(context, PermissionsHelper.locationPermissions)) {
                    doNotLocate = false;
                    // The location callback may receive null, in which case requestGeocodeFor
                    // falls back to the city center.
                    LocationProvider.getInstance().requestLocation(lng -> {
                        requestGeocodeFor(context, searchString, listener, locationInfo, lng != null ? new LatLng(lng.getLatitude(), lng.getLongitude()) : null);
                    });
                }
            }

            if (doNotLocate) {
                String originalLatString = getCityCenterString(locationInfo);
                requestGeocode(context, searchString, listener, originalLatString);
            }
        }
    }

    /**
     * Prefers the given device coordinates and uses the city center only when latLng is null.
     */
    private static void requestGeocodeFor(Context context,
                                          String searchString,
                                          AddressListCallback listener,
                                          LocationInfo locationInfo,
                                          LatLng latLng) {
        String originalLatString = null;
        if (latLng != null) {
            originalLatString = toLatLngString(latLng);
            requestGeocode(context, searchString, listener, originalLatString);
        } else {
            originalLatString = getCityCenterString(locationInfo);
            requestGeocode(context, searchString, listener, originalLatString);
        }
    }

    /**
     * Null or empty search text answers at once with an empty list and makes no network call. An
     * empty list therefore means "nothing searched", while null (from the error or empty-response
     * paths) means "no usable answer".
     */
    private static void requestGeocode(Context context, String searchString, AddressListCallback listener, String originLatLng) {

        if (searchString == null || searchString.isEmpty()) {
            listener.onAddresses(new ArrayList<>());
            return;
        }

        // A radius is sent only together with an origin. Every caller in this class passes a
        // non-null origin, so the radius is always set here.
        String radius = null;
        if (originLatLng != null) {
            radius = "300";
        }

        GoogleRequest request = new GoogleMapsGeocodeRequest(context,
                                                             searchString,
                                                             ViaRiderApplication.getInstance().getLocalizedResources().getString(R.string.google_maps_sdk_api)
                ,radius
                ,originLatLng
        );
        // The success path goes to GeocodeResponseListener and the failure path to
        // handleGeocodeError; nothing is sent until send() is called.
        request.createRequest(new GeocodeResponseListener(listener),
                e -> handleGeocodeError(listener, e))
                .send();
    }

    /**
     * On failure the listener gets null rather than an empty list, matching the empty-response
     * case in GeocodeResponseListener.
     */
    private static void handleGeocodeError(AddressListCallback listener, APIError e) {
        logger.error("Illegal response from google maps API");
        if (listener != null) {
            listener.onAddresses(null);
        }
    }

    /**
     * Builds a list in a fixed order: home, then work, then the custom favorites in repository
     * order, leaving out any entry whose id equals the given id. Home and work are added only when
     * their names are non-empty. For example, if id is 5 and home has id 5, the result starts with
     * work.
     */
    public static List<SerializableFavorite> getFavoritesExcluding(RepositoriesContainer container, int id) {

        List<SerializableFavorite> result = new ArrayList();

        FavoritesAddressRepository favoritesAddressRepository = container.getFavoritesAddressRepository();

        // Falls back to the singleton container's repository when the given container has none.
        if (favoritesAddressRepository == null)
            favoritesAddressRepository = RepositoriesContainer.getInstance().getFavoritesAddressRepository();

        SerializableFavorite home = favoritesAddressRepository.getHomeFavorite(getHomeAddressName(container));
        if (!TextUtils.isEmpty(home.getName()) && home.getId() != id) {
            result.add(home);
        }

        SerializableFavorite work = favoritesAddressRepository.getWorkFavorite(getWorkAddressName(container));
        if (!TextUtils.isEmpty(work.getName()) && work.getId() != id) {
            result.add(work);
        }

        List<SerializableFavorite> favoritesOrdered = favoritesAddressRepository.getCustomFavoritesOrdered();
        // Integer.MIN_VALUE means "exclude nothing", so every custom favorite is added unfiltered.
        if (id == Integer.MIN_VALUE) {
            if (!ListUtils.isEmpty(favoritesOrdered)) {
                result.addAll(favoritesOrdered);
            }
        } else {
            for (int i = 0; i < favoritesOrdered.size(); i++) {
                if (favoritesOrdered.get(i).getId() != id) {
                    result.add(favoritesOrdered.get(i));
                }
            }
        }

        return result;
    }

    @NotNull
    public static String getHomeAddressName(RepositoriesContainer container) {
        // The localized resource string is the name used to look up the home favorite in the
        // repository.
        return container.getResources().getString(R.string.favorites_home_address);
    }

    @NotNull
    public static String getWorkAddressName(RepositoriesContainer container) {
        // The localized resource string is the name used to look up the work favorite in the
        // repository.
        return container.getResources().getString(R.string.favorites_work_address);
    }

    /**
     * Does nothing when the suggestion has no place id, and in that case neither callback method
     * fires. The fetch runs on the RxJava IO scheduler and its result is delivered on the Android
     * main thread. The returned Disposable is discarded, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    public static void fetchPlaceDetails(Context context, SerializableSuggestion serializableSuggestion, SuggestionCallback callback) {
        logger.debug("Places request investigation: getPlaceDetailsAndFinish() 1");

        String placeId = serializableSuggestion.getPlaceId();
        if (!TextUtils.isEmpty(placeId)) {
            PlaceDetailsFetcher.getInstance(context).fetch(placeId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            address -> onPlaceDetailsReceived(serializableSuggestion, callback, placeId, address),
                            throwable -> onPlaceDetailsError(callback, throwable));
        }
    }

    private static void onPlaceDetailsReceived(SerializableSuggestion serializableSuggestion, SuggestionCallback callback, String placeId, Address address) throws Exception {
        address.setAddressLine(0, serializableSuggestion.getSerializableFavorite().getName());
        if (callback != null) {
            callback.onSuggestion(new SerializableSuggestion(address, placeId));
        }
    }

    private static void onPlaceDetailsError(SuggestionCallback callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onError(throwable);
        }
    }

    /**
     * Receives the outcome of fetchPlaceDetails. After a fetch starts, either onSuggestion or
     * onError is called, not both.
     */
    public interface SuggestionCallback {
        void onSuggestion(SerializableSuggestion suggestion);
        void onError(Throwable exception);
    }

    /**
     * Converts a geocode web response into Address objects for the AddressListCallback. It does
     * nothing at all when the wrapped listener is null.
     */
    private static class GeocodeResponseListener implements ResponseListener<GoogleGeocodeWebResponse> {

        // region Members
        AddressListCallback listener;
        // endregion

        // region Constructor
        public GeocodeResponseListener(AddressListCallback listener) {

            this.listener = listener;
        }
        // endregion

        // region ResponseListener<GoogleGeocodeWebResponse> Methods
        @Override
        public void onResponse(GoogleGeocodeWebResponse response) {

            ArrayList<Address> result = new ArrayList<>();
            int count = 0;

            if (listener != null) {
                // A missing response or an empty result list is reported as null, the same way as
                // a request error.
                if (response == null || response.getGeocodedAddressList() == null || response.getGeocodedAddressList().isEmpty()) {
                    listener.onAddresses(null);
                    return;
                }

                // Takes at most the first 10 entries in response order; for example, 14 results
                // give 10 addresses.
                while (count < response.getGeocodedAddressList().size() && count < 10) {

                    Bundle extras = new Bundle();
                    GoogleGeocodedAddress2 googleAddress = response.getGeocodedAddressList().get(count);

                    // The place id travels in the Address extras under this exact key, so any code
                    // that reads it must use the same literal.
                    extras.putString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID", googleAddress.getPlaceId());

                    Address address = new Address(Locale.getDefault());
                    // The description is shortened by the factory's trimmer before it becomes the
                    // feature name. No other Address field is set here apart from the extras.
                    address.setFeatureName(AddressTrimmerFactory.create().trim(googleAddress.getDescription()));
                    address.setExtras(extras);
                    result.add(address);

                    count++;
                }

                listener.onAddresses(result);
            }
        }
        // endregion
    }
}
