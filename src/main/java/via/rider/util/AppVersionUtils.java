package via.rider.util;

import android.content.Context;

/**
 * The version text shown on the about section, for example "5.2.1 (512)".
 */
public class AppVersionUtils {

    public static String getAppVersion(Context context) {
        return ClientUtil.getAppVersion(context) + " (" + ClientUtil.getAppBuild(context) + ")";
    }
}
