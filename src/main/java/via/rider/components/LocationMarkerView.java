package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round map button that centers the camera on a location; its icon follows what it centers on.
 */
public abstract class LocationMarkerView extends AppCompatImageView {

    public LocationMarkerView(Context context) {
        super(context);
    }

    public LocationMarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the icon of the current button type again.
     */
    public void refresh() {
        setImageResource(getIconRes());
    }

    @DrawableRes
    protected abstract int getIconRes();
}
