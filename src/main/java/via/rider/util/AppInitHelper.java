package via.rider.util;

import via.rider.ViaRiderApplication;

/**
 * Holds the prefix of the test tags that screens give their views, so the tags read as the
 * app's own resource ids (for example "isleofman.rider:id/cancelRide").
 */
public class AppInitHelper {

    public static String prefix = "";

    public static void init() {
        prefix = ViaRiderApplication.getInstance().getPackageName() + ":id/";
    }

    public static String addPrefix(String tag) {
        return prefix + tag;
    }
}
