/*
 * Builds its two children in code and stacks them in a centred column: a resend button and a note
 * that the e-mail was sent. setEmailResent switches between them, so exactly one of the two is
 * visible. The view starts with the button showing. The caller supplies the button's click
 * handling and decides when to flip to the note.
 */
package via.rider.components.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import isleofman.rider.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;

/**
 * The profile's offer to send the verification e-mail again; once it has been sent, the offer
 * gives way to a note that it was.
 */
public class EmailVerificationResendView extends LinearLayout {

    /**
     * Spans the full width; its text comes from resources at construction.
     */
    private final CustomButton resendButton;
    /**
     * Created with vertical padding; it is visible only after setEmailResent(true).
     */
    private final CustomTextView sentView;

    public EmailVerificationResendView(Context context) {
        this(context, null);
    }

    public EmailVerificationResendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailVerificationResendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        resendButton = new CustomButton(context);
        resendButton.setText(R.string.resend_verification_email);
        addView(resendButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        sentView = new CustomTextView(context);
        sentView.setText(R.string.verification_email_sent);
        // 12dp converted to whole pixels, so at density 2 this is 24 px above and below the note.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        sentView.setPadding(0, padding, 0, padding);
        // Focusable, so accessibility services can land on the note once it replaces the button.
        sentView.setFocusable(true);
        addView(sentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Applies the initial state, so the button shows and the note is gone.
        setEmailResent(false);
    }

    /**
     * Passing null leaves the button with no click handling.
     */
    public void setResendButtonClickListener(@Nullable OnClickListener listener) {
        resendButton.setOnClickListener(listener);
    }

    /**
     * GONE, not INVISIBLE, so the hidden child takes no room in the column.
     */
    public void setEmailResent(boolean emailResent) {
        resendButton.setVisibility(emailResent ? GONE : VISIBLE);
        sentView.setVisibility(emailResent ? VISIBLE : GONE);
    }
}
