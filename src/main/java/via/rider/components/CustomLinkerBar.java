/*
 * Builds a clickable row whose children are created in code rather than inflated: every
 * constructor calls initViews, which adds a text view for the hint and a rotated chevron image.
 * setAnswerHint writes only to that text view, so it works on any instance once it is constructed.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import isleofman.rider.R;

/**
 * A tappable bar that leads to another screen: a hint text and an arrow.
 */
public class CustomLinkerBar extends LinearLayout {

    private CustomTextView answerHintView;

    public CustomLinkerBar(Context context) {
        super(context);
        initViews(context);
    }

    public CustomLinkerBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomLinkerBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        answerHintView = new CustomTextView(context);
        // Zero width with weight 1 gives the hint all the width the arrow leaves, so a long hint
        // cannot push the arrow out of the row.
        addView(answerHintView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.ic_chevron_down);
        // Turning the down chevron 90 degrees counterclockwise makes it point toward the right.
        arrow.setRotation(-90f);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAnswerHint(@Nullable String answerHint) {
        // A null hint shows an empty text.
        answerHintView.setText(answerHint);
    }
}
