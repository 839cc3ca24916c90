package via.rider.util;

import com.forter.mobile.fortersdk.ForterSDK;
import com.forter.mobile.fortersdk.models.TrackType;

/**
 * Reports the rider's actions to Forter's fraud checks, for example (TAP, "ADD_PAYMENT_METHOD").
 */
public class TrackingUtils {

    public static void trackAction(TrackType type, String value) {
        ForterSDK.getInstance().trackAction(type, value);
    }

    public static void trackEvent(TrackType type, String value) {
        trackAction(type, value);
    }

    public static void track(TrackType type, String value) {
        trackAction(type, value);
    }
}
