package via.rider.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import isleofman.rider.R;

/**
 * Chooses the correct value based on layout direction.
 */
public class LayoutDirectionHelper {

    public interface DirectionalValue<Type> {
        Type getLtrValue();

        Type getRtlValue();
    }

    /**
     * The RTL value is returned only when the device layout is RTL and R.bool.bool_rtl_enabled is
     * true. Every other case returns the LTR value.
     */
    public static <Type> Type chooseByLayoutDirection(Context context,
            DirectionalValue<Type> directionalValue) {
        Context appContext = context.getApplicationContext();
        Resources res = appContext.getResources();
        int layoutDirection = res.getConfiguration().getLayoutDirection();
        boolean isRtlAllowed = res.getBoolean(R.bool.bool_rtl_enabled);


        //  If RTL direction of device layout is not allowed we always send value with ltr direction.
        if (isRtlAllowed && layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            return directionalValue.getRtlValue();
        }
        return directionalValue.getLtrValue();
    }
}
