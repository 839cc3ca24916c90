package via.rider.components;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click arriving within {@link #MIN_CLICK_INTERVAL_MS} of
 * the last one, so a double tap triggers the action once.
 */
public abstract class ButtonClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 500;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onButtonClick(v);
    }

    public abstract void onButtonClick(View v);
}
