package via.rider.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Calls {@link #onTap()} once a view has been clicked the given number of times, each click
 * within {@link #TAP_TIMEOUT_MS} of the one before. Used for hidden debug shortcuts.
 */
public abstract class DebugTapAction implements View.OnClickListener {

    private static final long TAP_TIMEOUT_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable resetTask = this::cancel;
    private Context context;
    private final int requiredTaps;
    private int taps;

    public DebugTapAction(Context context, int requiredTaps) {
        this.context = context;
        this.requiredTaps = requiredTaps;
    }

    @Override
    public void onClick(View v) {
        if (context == null) {
            return;
        }
        handler.removeCallbacks(resetTask);
        taps++;
        if (taps >= requiredTaps) {
            taps = 0;
            onTap();
        } else {
            handler.postDelayed(resetTask, TAP_TIMEOUT_MS);
        }
    }

    /**
     * Forgets the clicks counted so far.
     */
    public void cancel() {
        handler.removeCallbacks(resetTask);
        taps = 0;
    }

    /**
     * Stops counting for good and drops the context.
     */
    public void release() {
        cancel();
        context = null;
    }

    public abstract void onTap();
}
