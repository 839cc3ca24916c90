/*
 * Asks the rider for a day and then a time in two system dialogs, one after the other, both
 * editing one Calendar. The chosen instant goes back to the caller in milliseconds with RESULT_OK.
 */
package via.rider.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import java.util.Calendar;

/**
 * Lets the rider pick the day and time of a ride, starting from the given default time; the time
 * picked, in milliseconds, is the screen's result.
 */
public class SchedulePickerActivity extends BaseToolbarActivity {

    private static final String EXTRA_DEFAULT_TIME = "via.rider.activities.SchedulePickerActivity.EXTRA_DEFAULT_TIME";
    private static final String EXTRA_SELECTED_TIME = "via.rider.activities.SchedulePickerActivity.EXTRA_SELECTED_TIME";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar time = Calendar.getInstance();
        // Without the extra, the pickers open at the current moment.
        time.setTimeInMillis(getIntent().getLongExtra(EXTRA_DEFAULT_TIME, System.currentTimeMillis()));
        DatePickerDialog datePicker = new DatePickerDialog(this, (view, year, month, day) -> {
            // Only the date changes here. Hour, minute, seconds and milliseconds stay those of the
            // default until the time dialog sets hour and minute.
            time.set(year, month, day);
            pickTime(time);
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be chosen in the date dialog.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis());
        // Cancelling either dialog finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        datePicker.setOnCancelListener(dialog -> finish());
        datePicker.show();
    }

    private void pickTime(Calendar time) {
        TimePickerDialog timePicker = new TimePickerDialog(this, (view, hour, minute) -> {
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            // The result copies the opening intent, so its extras come back too, beside the
            // selected time.
            Intent result = new Intent(getIntent()).putExtra(EXTRA_SELECTED_TIME, time.getTimeInMillis());
            setResult(RESULT_OK, result);
            finish();
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(this));
        timePicker.setOnCancelListener(dialog -> finish());
        timePicker.show();
    }
}
