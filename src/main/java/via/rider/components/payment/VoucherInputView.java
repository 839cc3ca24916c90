/*
 * Builds the voucher form in code: a single-line code field and, under it, a tinted purchase link
 * that stays hidden until a method with a link is set. Each edit of the code is passed on,
 * trimmed, to the code listener. A tap on the link hands the method's purchase link to the link
 * listener. The screen's Done action on the field goes to whatever editor listener the caller
 * sets.
 */
package via.rider.components.payment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import isleofman.rider.R;

import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.SimpleTextWatcher;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.infra.interfaces.ActionCallback;

/**
 * The voucher payment method: the voucher code, and a link to buy a voucher when the method
 * offers one.
 */
public class VoucherInputView extends LinearLayout {

    private final CustomEditText codeInput;
    private final CustomTextView purchaseLinkView;
    @Nullable
    private PaymentMethodInfo paymentMethodInfo;
    /**
     * Called with the trimmed code after every edit of the field and on each refreshVoucher call.
     */
    @Nullable
    private ActionCallback<String> codeChangeListener;
    /**
     * Given the purchase link when the link is tapped; a null listener makes taps do nothing.
     */
    @Nullable
    private ActionCallback<String> voucherLinkClickListener;

    public VoucherInputView(Context context) {
        this(context, null);
    }

    public VoucherInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoucherInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        codeInput = new CustomEditText(context);
        codeInput.setHint(R.string.voucher_code_hint);
        codeInput.setSingleLine(true);
        // Done as the keyboard action lets a listener set through setOnEditorActionListener submit
        // the code.
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Every edit, including text set in code, reports the code, so the listener never holds a
        // stale value.
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                refreshVoucher();
            }
        });
        addView(codeInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        purchaseLinkView = new CustomTextView(context);
        purchaseLinkView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        purchaseLinkView.setVisibility(GONE);
        purchaseLinkView.setOnClickListener(v -> {
            // Both are needed: the link comes from the method, and a tap before any method is set
            // is ignored.
            if (voucherLinkClickListener != null && paymentMethodInfo != null) {
                voucherLinkClickListener.call(paymentMethodInfo.getPurchaseLink());
            }
        });
        addView(purchaseLinkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The voucher method this view is for; its purchase link shows when it has one.
     */
    public void setPaymentMethodInfo(@Nullable PaymentMethodInfo paymentMethodInfo) {
        this.paymentMethodInfo = paymentMethodInfo;
        // An empty or null link keeps the view hidden even when link text exists, so a label never
        // shows without a target.
        boolean hasLink = paymentMethodInfo != null && !TextUtils.isEmpty(paymentMethodInfo.getPurchaseLink());
        purchaseLinkView.setText(paymentMethodInfo != null ? paymentMethodInfo.getPurchaseLinkText() : null);
        purchaseLinkView.setVisibility(hasLink ? VISIBLE : GONE);
    }

    @Nullable
    public PaymentMethodInfo getPaymentMethodInfo() {
        return paymentMethodInfo;
    }

    public String getVoucherCode() {
        // Leading and trailing blanks are dropped: "  AB12 " gives "AB12", and a null text gives
        // "".
        return codeInput.getText() != null ? codeInput.getText().toString().trim() : "";
    }

    /**
     * Tells the code listener the current code again.
     */
    public void refreshVoucher() {
        if (codeChangeListener != null) {
            codeChangeListener.call(getVoucherCode());
        }
    }

    public void setCodeChangeListener(@Nullable ActionCallback<String> codeChangeListener) {
        this.codeChangeListener = codeChangeListener;
    }

    public void setOnEditorActionListener(@Nullable TextView.OnEditorActionListener listener) {
        codeInput.setOnEditorActionListener(listener);
    }

    /**
     * The listener is given the purchase link to open.
     */
    public void setVoucherLinkClickListener(@Nullable ActionCallback<String> voucherLinkClickListener) {
        this.voucherLinkClickListener = voucherLinkClickListener;
    }
}
