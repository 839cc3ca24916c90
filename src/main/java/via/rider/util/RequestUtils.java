package via.rider.util;

import via.rider.ViaRiderApplication;

public class RequestUtils {

    /**
     * Whether the rider is looking at the app while a request is sent: "foreground" or
     * "background".
     */
    public static String getRequestContext() {
        return ViaRiderApplication.getInstance().isAppInBackground() ? "background" : "foreground";
    }
}
