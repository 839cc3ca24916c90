/*
 * Adds no behavior to AppCompatEditText; each of its three constructors forwards its arguments
 * unchanged to the matching superclass constructor, so the field behaves as an AppCompatEditText
 * everywhere it is inflated.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit text; layouts use it in place of EditText.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    /**
     * Called by layout inflation with the attributes of the XML tag.
     */
    public CustomEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
