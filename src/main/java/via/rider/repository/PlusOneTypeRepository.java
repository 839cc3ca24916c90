/*
 * Saves each city's passenger-types response as an object under a key built from a prefix and the
 * city id. The passenger count is stored as an int under its own key.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

import via.rider.frontend.response.GetPassengersTypesResponse;

/**
 * The passenger and item types of each city as last fetched, and the passenger count of the ride
 * being booked.
 */
public class PlusOneTypeRepository extends BaseEncryptedRepository {

    private static final String PLUS_ONE_TYPES_PREFS    = "via.rider.repository.PLUS_ONE_TYPES_PREFS";
    /**
     * A city id of 7 gives a key ending in PLUS_ONE_TYPES_7. A null id gives PLUS_ONE_TYPES_null,
     * one key shared by every null id.
     */
    private static final String PLUS_ONE_TYPES          = "via.rider.repository.PLUS_ONE_TYPES_";
    private static final String PASSENGER_COUNT         = "via.rider.repository.PASSENGER_COUNT";

    public PlusOneTypeRepository(Context context) {
        super(context, PLUS_ONE_TYPES_PREFS);
    }

    @Nullable
    public GetPassengersTypesResponse getPlusOneTypes(Long cityId) {
        return getObject(PLUS_ONE_TYPES + cityId, GetPassengersTypesResponse.class);
    }

    public void savePlusOneTypes(Long cityId, GetPassengersTypesResponse response) {
        saveObject(PLUS_ONE_TYPES + cityId, response);
    }

    public void clearPlusOneTypes(Long cityId) {
        saveObject(PLUS_ONE_TYPES + cityId, null);
    }

    public void setPassengerCount(int passengerCount) {
        sharedPreferences.edit().putInt(PASSENGER_COUNT, passengerCount).apply();
    }
}
