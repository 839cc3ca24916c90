/*
 * Adds nothing to FrameLayout: each of its three constructors only passes its arguments through.
 * Any look or content it has comes from the layout that inflates it.
 */
package via.rider.components.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The shadow over the map shown while an immediate ride is pre-booked.
 */
public class ImmediatePrebookingShadowView extends FrameLayout {

    public ImmediatePrebookingShadowView(Context context) {
        super(context);
    }

    public ImmediatePrebookingShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmediatePrebookingShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
