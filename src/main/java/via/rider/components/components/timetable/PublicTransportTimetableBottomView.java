package via.rider.components.components.timetable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The bottom sheet of the public transport timetable on the map screen.
 */
public class PublicTransportTimetableBottomView extends FrameLayout {

    public PublicTransportTimetableBottomView(Context context) {
        super(context);
    }

    public PublicTransportTimetableBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PublicTransportTimetableBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
