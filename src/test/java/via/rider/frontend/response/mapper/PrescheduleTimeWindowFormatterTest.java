package via.rider.frontend.response.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;

import via.rider.RiderTestRunner;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;

/** The booked ride's message: its placeholders take the pickup and drop-off windows, and the times inserted are bold. */
@RunWith(RiderTestRunner.class)
public class PrescheduleTimeWindowFormatterTest {
    private static final long NINE = 1_766_394_000L;
    private static final long HALF_PAST_NINE = NINE + 1800;

    private static SpannableString format(String message, Long pickupStart, Long pickupEnd) {
        return PrescheduleTimeWindowFormatter.getTimeWindowSpannableFromPrescheduleResponse(
                new PrescheduledRecurringRideResponse(null, pickupStart, pickupEnd, null, null, message, null));
    }

    private static String bold(SpannableString text) {
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        return spans.length == 0 ? "" : text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    @Test
    public void placeholdersTakeTheTimesOfTheWindow() {
        SpannableString window = format("Pickup {pickup_window}", NINE, HALF_PAST_NINE);
        assertFalse(window.toString(), window.toString().contains("{"));
        assertEquals(window.toString().substring("Pickup ".length()), bold(window));

        // The median of the window is the time in its middle.
        assertEquals(format("Pickup {pickup_time}", NINE + 900, null).toString(),
                format("Pickup {pickup_median_time}", NINE, HALF_PAST_NINE).toString());

        // The exact time goes before the window: only one pickup placeholder is filled.
        String nine = format("{pickup_time}", NINE, null).toString();
        assertEquals("Pickup {pickup_window} " + nine, format("Pickup {pickup_window} {pickup_time}", NINE, HALF_PAST_NINE).toString());

        // A window without its end is left blank, and nothing is bold.
        SpannableString noEnd = format("Pickup {pickup_window}", NINE, null);
        assertEquals("Pickup ", noEnd.toString());
        assertEquals("", bold(noEnd));
    }

    /** A drop-off at the pickup's own time is bold where it stands, after the pickup. */
    @Test
    public void aDropOffAtThePickupTimeIsBoldInItsPlace() {
        String message = "Pickup {pickup_time}, drop-off {dropoff_time}";
        SpannableString text = PrescheduleTimeWindowFormatter.getTimeWindowSpannableFromPrescheduleResponse(
                new PrescheduledRecurringRideResponse(null, NINE, null, NINE, null, message, null));
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        assertEquals(2, spans.length);
        int dropOff = text.toString().indexOf(", drop-off ") + ", drop-off ".length();
        assertEquals(dropOff, Math.max(text.getSpanStart(spans[0]), text.getSpanStart(spans[1])));
    }
}
