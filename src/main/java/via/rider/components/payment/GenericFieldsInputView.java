package via.rider.components.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.infra.interfaces.ActionCallback;

/**
 * The form of a payment method the server defines. The method is added as the server's own type
 * and provider; it asks nothing of the rider, so the form is always valid.
 */
public class GenericFieldsInputView extends LinearLayout {

    @Nullable
    private PaymentMethodInfo paymentMethodInfo;
    @Nullable
    private ActionCallback<Boolean> genericFieldsChangeListener;

    public GenericFieldsInputView(Context context) {
        this(context, null);
    }

    public GenericFieldsInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenericFieldsInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setPaymentMethodInfo(@Nullable PaymentMethodInfo paymentMethodInfo) {
        this.paymentMethodInfo = paymentMethodInfo;
    }

    /**
     * The method to add: the shown method, turned to the server's own type and provider.
     */
    @Nullable
    public PaymentMethodInfo getUpdatedPaymentMethodInfo() {
        if (paymentMethodInfo != null) {
            paymentMethodInfo.setPaymentMethodType(paymentMethodInfo.getServerPaymentMethodType());
            paymentMethodInfo.setPaymentProviderType(paymentMethodInfo.getServerPaymentProviderType());
        }
        return paymentMethodInfo;
    }

    public boolean isValid() {
        return true;
    }

    public void setGenericFieldsChangeListener(@Nullable ActionCallback<Boolean> genericFieldsChangeListener) {
        this.genericFieldsChangeListener = genericFieldsChangeListener;
    }

    /**
     * Tells the listener again whether the form is valid.
     */
    public void refreshState() {
        if (genericFieldsChangeListener != null) {
            genericFieldsChangeListener.call(isValid());
        }
    }
}
