/*
 * Shrinks the text until it fits the measured width on one line, but never below a floor of 12sp.
 * The font size found at construction is the starting point for every fit. On each measure that
 * has a real width limit, the size steps down one pixel at a time from that starting point until
 * the text fits. Text that fits again therefore grows back to its starting size.
 */
package via.rider.components;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

/**
 * A text view that shrinks its text size, down to a minimum, until the text fits its width on
 * one line.
 */
public class SizeAdjustingTextView extends CustomTextView {

    /**
     * The floor in sp; fitText turns it into pixels for the current display, so at density 2 it is
     * 24 px.
     */
    private static final float MIN_TEXT_SIZE_SP = 12f;

    /**
     * Captured once in the constructor, in pixels. Every fit starts from it, not from the size a
     * previous fit left.
     */
    private float originalTextSize;

    public SizeAdjustingTextView(Context context) {
        this(context, null);
    }

    public SizeAdjustingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SizeAdjustingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        originalTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compound padding covers the padding plus any compound drawables, so only the room left
        // for the glyphs counts.
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // With UNSPECIFIED the spec's size carries no limit, and a width of zero or less gives
        // nothing to fit, so the current size is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && availableWidth > 0) {
            fitText(availableWidth);
        }
        // Runs after fitText so the text is measured at the size just chosen.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fitText(int availableWidth) {
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        String text = getText().toString();
        // A copy of the paint, so trying sizes leaves the view's own paint untouched until a size
        // is chosen.
        TextPaint paint = new TextPaint(getPaint());
        float size = originalTextSize;
        paint.setTextSize(size);
        // Example: starting at 40 px with 250 px available, and text measuring 300 px at 40 px,
        // the size drops a pixel per pass until the text measures at most 250. Empty text measures
        // 0 and keeps the start size.
        while (size > minTextSize && paint.measureText(text) > availableWidth) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // The size is set only when it changed, so a measure whose fit matches the current size
        // does not set it again.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
