/*
 * Gives the generic wallet method a form class of its own; it adds no fields, so it inherits the
 * parent's behaviour of turning the method to the server's type and provider and always being
 * valid.
 */
package via.rider.components.payment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The form of a generic wallet payment method.
 */
public class WalletInputView extends GenericFieldsInputView {

    public WalletInputView(Context context) {
        this(context, null);
    }

    public WalletInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Everything, including vertical orientation, comes from the parent.
     */
    public WalletInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
