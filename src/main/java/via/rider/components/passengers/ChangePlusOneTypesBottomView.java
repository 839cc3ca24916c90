/*
 * Builds in code a frame with 16dp padding on each side that holds a single full-width button,
 * first labelled with the done string. The setters here change only that button, never the frame.
 */
package via.rider.components.passengers;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import isleofman.rider.R;

import via.rider.components.CustomButton;

/**
 * The bottom of the change-passengers sheet: the button that confirms the chosen passengers and
 * items. Click listeners set on this view go to the button.
 */
public class ChangePlusOneTypesBottomView extends FrameLayout {

    private final CustomButton doneButton;

    public ChangePlusOneTypesBottomView(Context context) {
        this(context, null);
    }

    public ChangePlusOneTypesBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangePlusOneTypesBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 16dp to pixels using the screen density; at density 2.0 this gives 32px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        doneButton = new CustomButton(context);
        doneButton.setText(R.string.done);
        addView(doneButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // The frame itself gets no listener, so taps on its padding do nothing. Once the button is
        // hidden, no part of the view responds to taps.
        doneButton.setOnClickListener(listener);
    }

    public void setDoneButtonText(String text) {
        doneButton.setText(text);
    }

    public void setDoneButtonVisibility(int visibility) {
        doneButton.setVisibility(visibility);
    }
}
