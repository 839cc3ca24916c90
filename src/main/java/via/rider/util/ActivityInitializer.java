package via.rider.util;

import android.app.Activity;
import android.view.View;

/**
 * Prepares an activity's window before its content is created.
 */
public class ActivityInitializer {

    /**
     * Call before super.onCreate. The window follows the locale's layout direction only when RTL
     * is enabled for the app; otherwise it stays left to right.
     */
    public static void initialize(Activity activity) {
        activity.getWindow().getDecorView().setLayoutDirection(
                BidiUtils.isRtlEnabled(activity) ? View.LAYOUT_DIRECTION_LOCALE : View.LAYOUT_DIRECTION_LTR);
    }
}
