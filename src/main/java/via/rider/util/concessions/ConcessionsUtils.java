package via.rider.util.concessions;

public class ConcessionsUtils {

    /**
     * A concession toggle's state as analytics logs it: "on" or "off".
     */
    public static String toAnalyticsValue(boolean enabled) {
        return enabled ? "on" : "off";
    }
}
