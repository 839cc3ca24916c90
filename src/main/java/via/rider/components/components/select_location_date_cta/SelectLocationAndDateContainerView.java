package via.rider.components.components.select_location_date_cta;

import android.content.Context;
import android.util.AttributeSet;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The container of the location and date call to action of the origin and destination sheet; it
 * shows the text that the sheet binds to it.
 */
public class SelectLocationAndDateContainerView extends AppCompatTextView {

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
