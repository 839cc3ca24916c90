package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Base of the views shown over the map for a phase of the ride; a ride view controller shows and
 * hides it.
 */
public class MapView2 extends FrameLayout {

    public MapView2(Context context) {
        super(context);
    }

    public MapView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
