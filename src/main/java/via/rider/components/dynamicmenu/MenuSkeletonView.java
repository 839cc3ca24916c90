/*
 * Adds six rounded grey bars in init and animates the alpha of the whole view, not of each bar.
 * startLoading builds an animator only when none exists, so repeated calls don't stack pulses.
 * stopLoading cancels and drops the animator and restores full opacity. Detaching from the window
 * calls stopLoading, so the endless pulse stops with the view.
 */
package via.rider.components.dynamicmenu;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import isleofman.rider.R;

/**
 * Grey placeholder rows that pulse while content loads.
 */
public class MenuSkeletonView extends LinearLayout {

    private static final int ROWS_COUNT = 6;
    private static final long PULSE_DURATION_MILLIS = 800;

    @Nullable
    private ObjectAnimator pulseAnimator;

    public MenuSkeletonView(Context context) {
        this(context, null);
    }

    public MenuSkeletonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuSkeletonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setPadding(dp(24), dp(16), dp(24), dp(16));
        // The placeholders and their children are hidden from accessibility services.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        for (int i = 0; i < ROWS_COUNT; i++) {
            View row = new View(context);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(4));
            background.setColor(ContextCompat.getColor(context, R.color.profile_photo_unselected_bg_color));
            row.setBackground(background);
            // Rows alternate between a long and a shorter bar, like lines of text.
            LayoutParams params = new LayoutParams(i % 2 == 0 ? LayoutParams.MATCH_PARENT : dp(160), dp(16));
            params.setMargins(0, dp(12), 0, dp(12));
            addView(row, params);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void startLoading() {
        if (pulseAnimator == null) {
            // Fades from full opacity to 0.4 in 800 ms, then back, for a 1.6 second cycle.
            pulseAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f);
            pulseAnimator.setDuration(PULSE_DURATION_MILLIS);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            // It repeats forever, so only cancel in stopLoading ends it.
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.start();
        }
    }

    public void stopLoading() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            // Cleared so that the next startLoading builds a new animator.
            pulseAnimator = null;
        }
        // Cancel leaves the alpha wherever the pulse was, such as 0.7, so it is reset here.
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }
}
