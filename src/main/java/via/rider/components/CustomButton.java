/*
 * Adds no behavior to AppCompatButton; each constructor passes its arguments unchanged to the
 * matching superclass constructor, so the view acts exactly like an AppCompatButton wherever a
 * layout inflates it.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button; layouts use it in place of Button.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this form, handing over the XML attributes of the tag.
     */
    public CustomButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
