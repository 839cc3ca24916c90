package via.rider.util;

import via.rider.infra.BuildConfig;

public class DebugFlags {

    /**
     * True in debug builds, where the debug logger is added.
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
