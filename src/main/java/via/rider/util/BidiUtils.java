/*
 * Helpers for right-to-left text: one wraps a string so it renders as RTL, the other decides
 * whether RTL handling applies.
 */
package via.rider.util;

import android.content.Context;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;

import isleofman.rider.R;

public class BidiUtils {

    public static String wrapForRtl(String str) {
        return BidiFormatter.getInstance().unicodeWrap(str, TextDirectionHeuristicsCompat.RTL);
    }

    public static boolean isRtlEnabled(Context context) {
        // Both must hold: the default BidiFormatter must report an RTL locale context, and the app
        // resource flag bool_rtl_enabled must be true.
        return BidiFormatter.getInstance().isRtlContext() && context.getResources().getBoolean(R.bool.bool_rtl_enabled);
    }

}
