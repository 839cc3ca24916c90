package via.rider.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import via.rider.activities.MapActivityKt;
import via.rider.frontend.RiderFrontendConsts;

/**
 * The app's own settings, kept in the default shared preferences next to the server address.
 */
public class SettingsManager {

    private static final String PREF_FAKE_VERIFICATION      = "fake_verification";
    private static final String PREF_POLYGONS_DEBUG_INFO    = "polygons_debug_info";
    private static final String PREF_PICKUP_FIRST_DISABLED  = "pickup_first_disabled";

    private static SettingsManager sInstance;

    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized SettingsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsManager(context);
        }
        return sInstance;
    }

    /**
     * The server address without a trailing slash.
     */
    public String getBaseUrl() {
        String baseUrl = preferences.getString(RiderFrontendConsts.SERVER_URL_PREFERENCE, RiderFrontendConsts.DEFAULT_SERVER_URL);
        return baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    public Class<?> getMapActivityClass() {
        return MapActivityKt.class;
    }

    /**
     * The screen a logged-in rider lands on, which is the map.
     */
    public Class<?> getHomeActivityClass() {
        return getMapActivityClass();
    }

    public boolean isFakeVerificationEnabled() {
        return preferences.getBoolean(PREF_FAKE_VERIFICATION, false);
    }

    public boolean isPolygonsDebugInfoEnabled() {
        return preferences.getBoolean(PREF_POLYGONS_DEBUG_INFO, false);
    }

    public void setPickupFirstDisabled(boolean disabled) {
        preferences.edit().putBoolean(PREF_PICKUP_FIRST_DISABLED, disabled).apply();
    }

    /**
     * The destination is set first when the city's configuration disables pickup-first.
     */
    public boolean isSetDestinationFirst() {
        return preferences.getBoolean(PREF_PICKUP_FIRST_DISABLED, true);
    }
}
