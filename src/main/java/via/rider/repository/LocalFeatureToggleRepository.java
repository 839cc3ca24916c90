/*
 * Wraps a FeatureTogglesCache: save puts a whole response in, and every read fetches it again and
 * looks up one key in its toggle map. Top-level toggles come straight from that map. The trip,
 * live-support and "feature_toggles" groups are maps nested under their own keys. A missing
 * response, group or key reads as false, and so does any value other than Boolean true.
 */
package via.rider.repository;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import via.rider.features.splash.usecase.cache.FeatureTogglesCache;
import via.rider.frontend.response.FeatureTogglesResponse;

/**
 * The city's feature toggles as last fetched, read back from the cache. A toggle the response
 * lacks reads as off.
 */
public class LocalFeatureToggleRepository {

    /**
     * Keys of groups nested inside the top-level map; "feature_toggles" is a group inside that
     * map, not the map itself.
     */
    private static final String FEATURE_TOGGLES = "feature_toggles";
    private static final String TRIP_FEATURE_TOGGLES = "trip_feature_toggles";
    private static final String LIVE_SUPPORT_TOGGLES = "live_support_fts";

    private final FeatureTogglesCache cache;

    public LocalFeatureToggleRepository(FeatureTogglesCache cache) {
        this.cache = cache;
    }

    public void save(FeatureTogglesResponse response) {
        cache.put(response);
    }

    /**
     * False once the cached toggles are older than the cache lifetime.
     */
    public boolean isValid() {
        // Also false when the cached response exists but its toggle map is null.
        return getToggles() != null;
    }

    public boolean allowPreschedulingRides() {
        return getBoolean(getToggles(), "allow_prescheduling_rides");
    }

    public boolean isForterSdkEnabled() {
        return getBoolean(getToggles(), "should_enable_forter_sdk");
    }

    public boolean showDriverInfoInWaitForRide() {
        return getBoolean(getToggles(), "show_driver_info_in_wait_for_ride");
    }

    public int getMaxAllowedPassengersCount() {
        Map<String, Object> toggles = getToggles();
        Object value = toggles != null ? toggles.get("max_allowed_passengers_count") : null;
        // A missing or non-numeric value gives 1. A number is truncated by intValue, so a stored
        // 3.0 gives 3.
        return value instanceof Number ? ((Number) value).intValue() : 1;
    }

    public boolean isAddExtraPassengerStepAllowed() {
        return getBoolean(getTripToggles(), "add_extra_passengers_in_booking_flow");
    }

    public boolean isPlusOneTypesEnabled() {
        return getBoolean(getTripToggles(), "call_plus_one_types_on_launch");
    }

    public boolean isPreschedulingV3Enabled() {
        return getBoolean(getTripToggles(), "prescheduling_rides_v3");
    }

    public boolean isPriceBreakdownRemoved() {
        return getBoolean(getTripToggles(), "remove_price_breakdown");
    }

    public boolean isShowPoiOverlay() {
        return getBoolean(getTripToggles(), "show_internal_poi_overlay_on_rider_map");
    }

    public boolean isShowTravelReasonPopup() {
        return getBoolean(getTripToggles(), "support_travel_reasons");
    }

    public boolean isPickupAndDropoffNotesEnabled() {
        return getBoolean(getTripToggles(), "enable_pickup_and_dropoff_notes");
    }

    public boolean shouldBlockOnDemandBooking() {
        return getBoolean(getTripToggles(), "block_on_demand_booking");
    }

    @Nullable
    private Map<String, Object> getToggles() {
        // Each call reads the cache again, so a toggle changes as soon as the cache content
        // changes, with no copy kept here.
        FeatureTogglesResponse response = cache.get(new TypeToken<FeatureTogglesResponse>() {});
        return response != null ? response.getToggles() : null;
    }

    public boolean showAdditionalSupportOptions() {
        return getBoolean(getNestedToggles(LIVE_SUPPORT_TOGGLES), "show_additional_actions_in_live_support");
    }

    public boolean isAutoRefillWithDefaultPMEnabled() {
        return getBoolean(getToggles(), "auto_refill_with_default_payment_method");
    }

    /**
     * Read from the nested "feature_toggles" group, not from the top-level map like the other
     * unnested toggles.
     */
    public boolean shouldPerform3ds() {
        return getBoolean(getNestedToggles(FEATURE_TOGGLES), "should_perform_3ds");
    }

    @Nullable
    private Map<String, Object> getTripToggles() {
        return getNestedToggles(TRIP_FEATURE_TOGGLES);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private Map<String, Object> getNestedToggles(String group) {
        Map<String, Object> toggles = getToggles();
        Object nested = toggles != null ? toggles.get(group) : null;
        // A group that is absent or not a map gives null, which getBoolean then reads as false.
        return nested instanceof Map ? (Map<String, Object>) nested : null;
    }

    private static boolean getBoolean(@Nullable Map<String, Object> toggles, String name) {
        // Boolean.TRUE.equals rejects the string "true" and the number 1, so only a real boolean
        // true turns a toggle on.
        return toggles != null && Boolean.TRUE.equals(toggles.get(name));
    }
}
