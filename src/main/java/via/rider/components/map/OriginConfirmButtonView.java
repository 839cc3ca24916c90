package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The container of the button confirming the origin on the map.
 */
public class OriginConfirmButtonView extends FrameLayout {

    public OriginConfirmButtonView(Context context) {
        super(context);
    }

    public OriginConfirmButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginConfirmButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
