package via.rider.components.components.select_location_date_cta;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The container of the location and date call to action of the origin and destination sheet.
 */
public class SelectLocationAndDateContainerView extends FrameLayout {

    public SelectLocationAndDateContainerView(Context context) {
        super(context);
    }

    public SelectLocationAndDateContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectLocationAndDateContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
