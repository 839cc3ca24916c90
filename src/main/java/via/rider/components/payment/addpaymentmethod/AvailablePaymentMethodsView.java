/*
 * Shows a list of payment methods as radio choices, each optionally followed by a form built for
 * its type, with a save button below the list. setPaymentMethods rebuilds the list and the form
 * references; a tap on a choice unchecks every other choice, hides every form, then shows the
 * tapped method's form and tells the selection listener. The screen reads the built forms through
 * the getters to collect what the rider typed and drives the save button's state through its
 * setters.
 */
package via.rider.components.payment.addpaymentmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import isleofman.rider.R;

import via.rider.components.CustomButton;
import via.rider.components.payment.BankInfoInputView;
import via.rider.components.payment.GenericFieldsInputView;
import via.rider.components.payment.VoucherInputView;
import via.rider.components.payment.WalletInputView;
import via.rider.components.payment.creditcard.CreditCardInputView;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.util.ProfileUtils;

/**
 * The payment methods the rider can sign up with, one choice each; a method with a form shows it
 * under its choice while chosen. The save button under the list calls the screen's
 * onSaveBilling.
 */
public class AvailablePaymentMethodsView extends LinearLayout {

    private final LinearLayout methodsLayout;
    private final CustomButton saveButton;
    /**
     * Forms of methods that have only a server-defined type, keyed by that type; two methods with
     * the same server type leave the later form in the map.
     */
    private final Map<PaymentMethodType, GenericFieldsInputView> genericFieldsViews = new HashMap<>();
    /**
     * The form references point to the last form of each kind built by setPaymentMethods, or are
     * null when the list has none.
     */
    @Nullable
    private CreditCardInputView creditCardView;
    @Nullable
    private VoucherInputView voucherView;
    @Nullable
    private BankInfoInputView bankInfoInputView;
    @Nullable
    private WalletInputView walletInputView;

    public AvailablePaymentMethodsView(Context context) {
        this(context, null);
    }

    public AvailablePaymentMethodsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvailablePaymentMethodsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        methodsLayout = new LinearLayout(context);
        methodsLayout.setOrientation(VERTICAL);
        addView(methodsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflated with this view as parent but not attached, so the layout's own params apply; it
        // is added after methodsLayout so it stays below the list.
        saveButton = (CustomButton) LayoutInflater.from(context).inflate(R.layout.available_payment_methods_save_button, this, false);
        addView(saveButton);
    }

    /**
     * Lists the methods, none chosen. The SEPA form starts with the account's name and e-mail.
     */
    public void setPaymentMethods(@NonNull List<PaymentMethodInfo> paymentMethods, @NonNull PaymentMethodSelectionListener listener,
                                  @Nullable String accountFullName, @Nullable String accountEmail) {
        // Clearing the old choices, map and references first keeps the getters from returning
        // forms of a previous list.
        methodsLayout.removeAllViews();
        genericFieldsViews.clear();
        creditCardView = null;
        voucherView = null;
        bankInfoInputView = null;
        walletInputView = null;
        for (PaymentMethodInfo paymentMethod : paymentMethods) {
            RadioButton choice = new RadioButton(getContext());
            choice.setText(getLabel(paymentMethod));
            // The icon sits at the start edge; its resource comes from the method's type.
            choice.setCompoundDrawablesRelativeWithIntrinsicBounds(ProfileUtils.getPaymentTypeIcon(paymentMethod.getPaymentMethodType()), 0, 0, 0);
            choice.setCompoundDrawablePadding(dp(12));
            choice.setGravity(Gravity.CENTER_VERTICAL);
            // dp converts to pixels for the device, so each choice is at least 56 dp tall.
            choice.setMinHeight(dp(56));
            methodsLayout.addView(choice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // A form, when one is built, is placed right after its choice, hidden until that
            // choice is tapped.
            View form = createForm(paymentMethod, accountFullName, accountEmail);
            if (form != null) {
                form.setVisibility(GONE);
                methodsLayout.addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // The lambda captures this method's choice, form and info, so every choice toggles
            // only its own form.
            choice.setOnClickListener(v -> onChoiceClicked(choice, form, paymentMethod, listener));
        }
    }

    /**
     * A tap chooses the method, or unchooses it when it was chosen.
     */
    private void onChoiceClicked(RadioButton choice, @Nullable View form, PaymentMethodInfo paymentMethod,
                                 PaymentMethodSelectionListener listener) {
        // The tag, not isChecked, marks the chosen method: a RadioButton checks itself before its
        // click listener runs and never unchecks on a tap, so isChecked would already be true
        // here.
        boolean wasChosen = choice.getTag() != null;
        // The choices are not in a RadioGroup, so one choice at a time is kept by hand: every
        // choice is unchecked and untagged and every form hidden.
        for (int i = 0; i < methodsLayout.getChildCount(); i++) {
            View child = methodsLayout.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(false);
                child.setTag(null);
            } else {
                child.setVisibility(GONE);
            }
        }
        // A tap on the chosen method unchooses it: tap A, then A again, and the second tap leaves
        // no method chosen and reports false.
        boolean chosen = !wasChosen;
        choice.setChecked(chosen);
        choice.setTag(chosen ? paymentMethod : null);
        if (form != null) {
            form.setVisibility(chosen ? VISIBLE : GONE);
        }
        // Only the tapped method is reported; a method unchosen because another was tapped gets no
        // false call.
        listener.onPaymentMethodSelected(paymentMethod, chosen);
    }

    @Nullable
    private View createForm(PaymentMethodInfo paymentMethod, @Nullable String accountFullName, @Nullable String accountEmail) {
        // A method with no type gets no form, as do types such as cash, PayPal and Google Pay that
        // reach the default branch.
        PaymentMethodType type = paymentMethod.getPaymentMethodType();
        if (type == null) {
            return null;
        }
        switch (type) {
            case CREDIT_CARD:
                creditCardView = new CreditCardInputView(getContext());
                return creditCardView;
            case VOUCHER:
                voucherView = new VoucherInputView(getContext());
                voucherView.setPaymentMethodInfo(paymentMethod);
                return voucherView;
            case SEPA:
                bankInfoInputView = new BankInfoInputView(getContext());
                // The SEPA form starts filled with the account's name and e-mail, either of which
                // may be null.
                bankInfoInputView.setInitialValues(accountFullName, accountEmail);
                return bankInfoInputView;
            case WALLET:
                // Only the generic wallet provider gets the wallet form; a wallet of any other
                // provider is treated as a server-defined method.
                if (paymentMethod.getPaymentProviderType() == PaymentProviderType.GENERIC_WALLET) {
                    walletInputView = new WalletInputView(getContext());
                    walletInputView.setPaymentMethodInfo(paymentMethod);
                    return walletInputView;
                }
                return createGenericFieldsView(paymentMethod);
            case GENERIC_PAYMENT_METHOD:
                return createGenericFieldsView(paymentMethod);
            default:
                return null;
        }
    }

    @Nullable
    private View createGenericFieldsView(PaymentMethodInfo paymentMethod) {
        // Without a server type there is no key for the map and no form, so the method is listed
        // with no form.
        if (paymentMethod.getServerPaymentMethodType() == null) {
            return null;
        }
        GenericFieldsInputView view = new GenericFieldsInputView(getContext());
        view.setPaymentMethodInfo(paymentMethod);
        genericFieldsViews.put(paymentMethod.getServerPaymentMethodType(), view);
        return view;
    }

    @StringRes
    private static int getLabel(PaymentMethodInfo paymentMethod) {
        PaymentMethodType type = paymentMethod.getPaymentMethodType();
        if (type == null) {
            // A missing type and any type not listed below share the generic label.
            return R.string.payment_method_other;
        }
        switch (type) {
            case CREDIT_CARD:
                return R.string.payment_method_credit_card;
            case GOOGLE_PAY:
                return R.string.payment_method_google_pay;
            case PAYPAL:
                return R.string.payment_method_paypal;
            case CASH:
                return R.string.payment_method_cash;
            case VOUCHER:
                return R.string.history_details_charged_to_voucher;
            case WALLET:
                return R.string.history_details_charged_to_wallet;
            case SEPA:
                return R.string.history_details_charged_to_sepa;
            default:
                return R.string.payment_method_other;
        }
    }

    /**
     * Converts dp to pixels with the screen density; at density 2.0, dp(56) gives 112, and a
     * fractional result is cut down.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Nullable
    public CreditCardInputView getCreditCardView() {
        return creditCardView;
    }

    @Nullable
    public VoucherInputView getVoucherView() {
        return voucherView;
    }

    @Nullable
    public BankInfoInputView getBankInfoInputView() {
        return bankInfoInputView;
    }

    @Nullable
    public WalletInputView getWalletInputView() {
        return walletInputView;
    }

    /**
     * The form of the server payment method type, if the list holds one.
     */
    @Nullable
    public GenericFieldsInputView getGenericFieldsView(@Nullable PaymentMethodType serverPaymentMethodType) {
        // A null type returns null, as the map holds no null key.
        return genericFieldsViews.get(serverPaymentMethodType);
    }

    public boolean isSaveButtonEnabled() {
        return saveButton.isEnabled();
    }

    public void setSaveButtonEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    public void setSaveButtonClickable(boolean clickable) {
        // Clickable is set apart from enabled, so the button can look enabled yet ignore taps.
        saveButton.setClickable(clickable);
    }

    public void setSaveButtonContentDescription(@StringRes int contentDescriptionRes) {
        saveButton.setContentDescription(getContext().getString(contentDescriptionRes));
    }

    public void setSaveButtonContentDescription(@Nullable CharSequence contentDescription) {
        saveButton.setContentDescription(contentDescription);
    }
}
