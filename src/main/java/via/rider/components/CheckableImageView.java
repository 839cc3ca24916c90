/*
 * Keeps a checked flag and merges state_checked into the drawable state while it is set. Each real
 * change is reported to a single listener. setChecked is the only path that changes the flag, and
 * toggle goes through it.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with a checked state: its drawable gets state_checked, and the check listener is
 * told of each change. A click does not toggle it; the owner calls setChecked.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private OnCheckListener onCheckListener;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value returns early. The listener then hears only real changes, and the
        // drawable isn't refreshed needlessly.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // refreshDrawableState leads to onCreateDrawableState, which reads the flag just stored.
        refreshDrawableState();
        if (onCheckListener != null) {
            onCheckListener.onCheckChanged(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null removes it.
     */
    public void setOnCheckListener(@Nullable OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener {
        void onCheckChanged(boolean checked);
    }
}
