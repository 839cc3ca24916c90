/*
 * Builds three single-line text fields in code, stacked as IBAN, name and e-mail, each with its
 * own hint and keyboard type. Any text change in any field calls refreshState. refreshState
 * recomputes from the trimmed texts whether all three fields are non-empty and, if a listener is
 * set, passes it that result. The getters read the fields when called, and getPaymentMethodInfo
 * bundles their current values.
 */
package via.rider.components.payment;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import isleofman.rider.R;

import via.rider.components.CustomEditText;
import via.rider.components.SimpleTextWatcher;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.model.payments.SepaInitialValues;

/**
 * The bank account of a SEPA direct debit: IBAN, account holder and e-mail. The listener hears
 * whether all three are filled in.
 */
public class BankInfoInputView extends LinearLayout {

    private final CustomEditText ibanInput;
    private final CustomEditText nameInput;
    private final CustomEditText emailInput;
    @Nullable
    private ActionCallback<Boolean> bankInfoFilledListener;

    public BankInfoInputView(Context context) {
        this(context, null);
    }

    public BankInfoInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankInfoInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The capital-letters flag only shapes the keyboard; getIban does not change the case of
        // what was typed.
        ibanInput = createInput(R.string.iban, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        nameInput = createInput(R.string.name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        emailInput = createInput(R.string.label_email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    private CustomEditText createInput(int hintRes, int inputType) {
        CustomEditText input = new CustomEditText(getContext());
        input.setHint(hintRes);
        input.setSingleLine(true);
        input.setInputType(inputType);
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs for every edit, including the setText calls in setInitialValues, so a
                // listener set beforehand also hears about values filled in from the account.
                refreshState();
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return input;
    }

    private static String textOf(CustomEditText input) {
        // Null text reads as empty and surrounding spaces are dropped, so a field holding only
        // spaces counts as not filled.
        return input.getText() != null ? input.getText().toString().trim() : "";
    }

    /**
     * Fills in the holder and e-mail known from the rider's account.
     */
    public void setInitialValues(@Nullable String name, @Nullable String email) {
        nameInput.setText(name);
        emailInput.setText(email);
    }

    public String getIban() {
        // Inner spaces are removed as well, so "AB12 3456" is returned as "AB123456". The filled
        // check in refreshState uses this same form.
        return textOf(ibanInput).replace(" ", "");
    }

    public String getName() {
        return textOf(nameInput);
    }

    public String getEmail() {
        return textOf(emailInput);
    }

    public SepaInitialValues getPaymentMethodInfo() {
        return new SepaInitialValues(getIban(), getName(), getEmail());
    }

    public void setBankInfoFilledListener(@Nullable ActionCallback<Boolean> bankInfoFilledListener) {
        this.bankInfoFilledListener = bankInfoFilledListener;
    }

    /**
     * Tells the listener again whether the bank account is filled in.
     */
    public void refreshState() {
        if (bankInfoFilledListener != null) {
            // The listener gets false as soon as any one field is empty. Nothing is called when no
            // listener is set, and setting a listener does not trigger a call by itself.
            bankInfoFilledListener.call(!TextUtils.isEmpty(getIban()) && !TextUtils.isEmpty(getName()) && !TextUtils.isEmpty(getEmail()));
        }
    }
}
