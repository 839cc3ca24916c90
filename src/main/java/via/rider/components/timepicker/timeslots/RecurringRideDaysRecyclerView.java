package via.rider.components.timepicker.timeslots;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The row of week days in the recurring ride picker. It lives inside a scrolling sheet, so it
 * does not scroll nested, and it starts with an empty {@link DayOfWeekAdapter}.
 */
public class RecurringRideDaysRecyclerView extends RecyclerView {

    public RecurringRideDaysRecyclerView(Context context) {
        this(context, null);
    }

    public RecurringRideDaysRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecurringRideDaysRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
        setAdapter(new DayOfWeekAdapter());
    }
}
