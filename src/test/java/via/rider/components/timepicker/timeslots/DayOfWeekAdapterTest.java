package via.rider.components.timepicker.timeslots;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import via.rider.RiderTestRunner;

/** The weekdays of a recurring ride as the rider taps them, within the days the service runs. */
@RunWith(RiderTestRunner.class)
public class DayOfWeekAdapterTest {
    private final DayOfWeekAdapter adapter = new DayOfWeekAdapter();
    private final List<String> picked = new ArrayList<>();

    private static DayOfWeek day(int index, String name) {
        return new DayOfWeek(index, name, false, false, true, name);
    }

    private void tap(int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        ((DayOfWeekAdapter.DayViewHolder) holder).getDayText().performClick();
    }

    @Test
    public void theRiderPicksDaysTheServiceRuns() {
        adapter.setDays(Arrays.asList(day(2, "Mon"), day(3, "Tue"), day(4, "Wed"), day(7, "Sat")));
        adapter.setOperatingDays(Arrays.asList(DayOfWeek.DayType.MONDAY, DayOfWeek.DayType.TUESDAY, DayOfWeek.DayType.WEDNESDAY));
        adapter.setOnDaysSelectedListener(days -> {
            picked.clear();
            picked.addAll(days.stream().map(DayOfWeek::getDayName).collect(Collectors.toList()));
        });

        tap(0);
        tap(2);
        assertEquals(Arrays.asList("Mon", "Wed"), picked);

        // A second tap takes the day off; Saturday has no service and can't be picked.
        tap(0);
        tap(3);
        assertEquals(Collections.singletonList("Wed"), picked);

        // The day of the chosen date is always in the series and can't be taken off.
        adapter.selectByDayIndex(3);
        tap(1);
        assertEquals(Arrays.asList("Tue", "Wed"), picked);
    }
}
