/*
 * Converts dp to pixels by the display density; at density 2.0, 8 dp gives 16 px.
 */
package via.rider.infra.utils;

import android.content.Context;
import android.util.TypedValue;

public class CalculationUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
