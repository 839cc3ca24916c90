package via.rider.activities;

/**
 * What Google Pay can be used for in this app.
 */
public final class SupportFeatureFlags {

    /**
     * Ride credit is not refilled automatically from Google Pay.
     */
    public static boolean isAutoRefillWithGooglePayEnabled() {
        return false;
    }

    /**
     * A pass is not renewed automatically from Google Pay.
     */
    public static boolean isAutoRenewWithGooglePayEnabled() {
        return false;
    }
}
