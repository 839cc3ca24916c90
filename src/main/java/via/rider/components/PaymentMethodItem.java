/*
 * Builds in code a horizontal, vertically centered row of two text views: every constructor calls
 * initViews, which creates and adds them in order. The title takes all the width the value does
 * not need, and each setter writes to exactly one of the two views.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A row of the payment methods screen: a title on the start side and its value on the end side.
 */
public class PaymentMethodItem extends LinearLayout {

    private CustomTextView titleView;
    private CustomTextView textView;

    public PaymentMethodItem(Context context) {
        super(context);
        initViews(context);
    }

    public PaymentMethodItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PaymentMethodItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new CustomTextView(context);
        // Zero width with weight 1 stretches the title over the space the value leaves, pushing
        // the value to the end side.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        textView = new CustomTextView(context);
        // The value is measured first at its own size, so a long title is squeezed before the
        // value is.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(@StringRes int titleRes) {
        // Takes a string resource ID, which is resolved when the text is set.
        titleView.setText(titleRes);
    }

    public void setTitle(@Nullable String title) {
        // A null title shows an empty text.
        titleView.setText(title);
    }

    public void setText(@Nullable String text) {
        // Sets the value on the end side; null clears it.
        textView.setText(text);
    }
}
