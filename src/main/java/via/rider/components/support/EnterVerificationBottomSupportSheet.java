package via.rider.components.support;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import isleofman.rider.R;

import via.rider.components.CustomTextView;

/**
 * The sheet of the verification code screen with what the rider can do without a code: resend it,
 * get a call, contact support or cancel. Its buttons come from the layout that holds the sheet; the
 * sheet adds the countdown text until resending is allowed. It starts closed.
 */
public class EnterVerificationBottomSupportSheet extends LinearLayout {

    private static final int[] BUTTON_IDS = {R.id.cancelButton, R.id.resendCode, R.id.contactSupport, R.id.callMe};

    private final CustomTextView timerView;

    public EnterVerificationBottomSupportSheet(Context context) {
        this(context, null);
    }

    public EnterVerificationBottomSupportSheet(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterVerificationBottomSupportSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        timerView = new CustomTextView(context);
        timerView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        timerView.setPadding(0, padding, 0, padding);
        addView(timerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * Clicks on any of the sheet's buttons go to the listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        for (int id : BUTTON_IDS) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }

    public void open() {
        setVisibility(VISIBLE);
    }

    public void close() {
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public void setTimerText(CharSequence text) {
        timerView.setText(text);
    }

    /**
     * Resending and calling are offered only once the countdown is over; until then the countdown
     * shows in their place.
     */
    public void setEnabledResend(boolean enabled) {
        setButtonEnabled(R.id.resendCode, enabled);
        setButtonEnabled(R.id.callMe, enabled);
        timerView.setVisibility(enabled ? GONE : VISIBLE);
    }

    private void setButtonEnabled(int id, boolean enabled) {
        View button = findViewById(id);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }
}
