/*
 * Builds a StateListDrawable that shows one drawable while enabled and another while disabled.
 */
package via.rider.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawableUtils {

    public static StateListDrawable createStateDrawable(Drawable enabledDrawable, Drawable disabledDrawable) {
        StateListDrawable seek_drawable = new StateListDrawable();
        seek_drawable.addState(new int[]{android.R.attr.state_enabled},
                enabledDrawable);
        seek_drawable.addState(new int[]{-android.R.attr.state_enabled},
                disabledDrawable);
        // StateListDrawable picks the first state set that matches, so order matters: the empty
        // set matches anything and comes last as a fallback to the enabled drawable.
        seek_drawable.addState(new int[]{},
                enabledDrawable);

        return seek_drawable;
    }
}
