package via.rider.util;

import android.app.Activity;

public class SessionUtils {

    /**
     * Same as {@link BitmapUtils#handleMissingCredentials(Activity)}: the rider logs in again.
     */
    public static void handleMissingCredentials(Activity activity) {
        BitmapUtils.handleMissingCredentials(activity);
    }
}
