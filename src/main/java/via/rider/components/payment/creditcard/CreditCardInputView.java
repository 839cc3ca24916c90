/*
 * Builds a card form in code: a number row with a scan button, a row of expiry, CVV and postal
 * code, and a save-card checkbox. Every edit of any field, and every change of the checkbox, runs
 * notifyCardChanged, which builds a CreditCardState from the fields and reports it to the
 * listener. The number is checked by length and the Luhn sum, unless it starts with a commuter
 * benefit prefix; the expiry is formatted as "MM/YY" while typed and must not be past. Scanned
 * results are written into the fields, and those edits report the card like typing does.
 */
package via.rider.components.payment.creditcard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.card.payment.CreditCard;

import isleofman.rider.R;

import via.rider.components.CustomEditText;
import via.rider.components.SimpleTextWatcher;

/**
 * The form of a credit or debit card: number, expiry, CVV and postal code, with an offer to save
 * the card and a button that scans it. Each change is reported with the card's state.
 */
public class CreditCardInputView extends LinearLayout {

    /**
     * Told of the card after each change, and when a completely typed card is not valid.
     */
    public interface CardFilledListener {
        /**
         * Called on every change with the state of all fields, valid or not.
         */
        void onCardChanged(CreditCardState creditCardState);

        /**
         * Called after onCardChanged, only when number, expiry and CVV are all long enough yet the
         * card fails a check.
         */
        void onCardInvalid();
    }

    /**
     * Supported number lengths; the upper bound also caps how many characters the number field
     * takes.
     */
    private static final int MIN_CARD_NUMBER_LENGTH = 12;
    private static final int MAX_CARD_NUMBER_LENGTH = 19;

    private final CustomEditText cardNumberInput;
    private final CustomEditText expiryInput;
    private final CustomEditText cvvInput;
    private final CustomEditText zipInput;
    private final CheckBox saveCardCheckBox;
    private final ImageView scanCardButton;
    /**
     * Prefixes that skip the Luhn check; kept as a copy so later changes to the caller's list do
     * not reach it.
     */
    private final List<String> commuterBenefitBins = new ArrayList<>();
    @Nullable
    private CardFilledListener cardFilledListener;
    /**
     * Set while formatExpiry rewrites the field, so the watcher it sets off returns at once.
     */
    private boolean updatingExpiry;

    public CreditCardInputView(Context context) {
        this(context, null);
    }

    public CreditCardInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditCardInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LinearLayout numberRow = new LinearLayout(context);
        cardNumberInput = createInput(R.string.card_number_hint, MAX_CARD_NUMBER_LENGTH, InputType.TYPE_CLASS_NUMBER);
        numberRow.addView(cardNumberInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        scanCardButton = new ImageView(context);
        scanCardButton.setImageResource(R.drawable.ic_credit_card_24);
        scanCardButton.setContentDescription(context.getString(R.string.scan_card));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        scanCardButton.setPadding(padding, padding, padding, padding);
        numberRow.addView(scanCardButton);
        addView(numberRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout detailsRow = new LinearLayout(context);
        // Five characters fit "MM/YY"; with the slash added, a fifth digit can't be typed.
        expiryInput = createInput(R.string.card_expiry_hint, 5, InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        expiryInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                formatExpiry(editable);
            }
        });
        detailsRow.addView(expiryInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // CVV is capped at four digits and hidden as typed; three or more count as valid.
        cvvInput = createInput(R.string.card_cvv_hint, 4, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cvvInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        detailsRow.addView(cvvInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The postal code is read by no check here, so its content never changes the reported
        // state.
        zipInput = createInput(R.string.label_postal, 10, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        zipInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        detailsRow.addView(zipInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(detailsRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        saveCardCheckBox = new CheckBox(context);
        saveCardCheckBox.setText(R.string.save_card_for_later);
        // Ticking the box changes whether the card is saved, so it reports the card like an edit
        // does.
        saveCardCheckBox.setOnCheckedChangeListener((button, checked) -> notifyCardChanged());
        addView(saveCardCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private CustomEditText createInput(int hintRes, int maxLength, int inputType) {
        CustomEditText input = new CustomEditText(getContext());
        input.setHint(hintRes);
        input.setSingleLine(true);
        input.setInputType(inputType);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Each field built here reports the card after every edit.
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                notifyCardChanged();
            }
        });
        return input;
    }

    /**
     * Puts the slash after the month as the rider types: "122" becomes "12/2".
     */
    private void formatExpiry(Editable editable) {
        // Replacing the text below fires the watchers again; without this return the call would
        // reformat its own output.
        if (updatingExpiry) {
            return;
        }
        // Non-digits, the slash included, are stripped before the slash is put back: "1234" gives
        // "12/34", while "12/" gives "12", so a slash stays only once a third digit follows.
        String digits = editable.toString().replaceAll("[^0-9]", "");
        String formatted = digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
        // Only a differing result is written, so text already formatted does not start another
        // round of watcher calls.
        if (!formatted.equals(editable.toString())) {
            updatingExpiry = true;
            editable.replace(0, editable.length(), formatted);
            updatingExpiry = false;
        }
    }

    private static String textOf(TextView view) {
        return view.getText() != null ? view.getText().toString().trim() : "";
    }

    public void setCardFilledListener(@Nullable CardFilledListener cardFilledListener) {
        this.cardFilledListener = cardFilledListener;
    }

    /**
     * Card numbers that start with one of these prefixes are commuter benefit cards, whose numbers
     * are taken at any supported length without the checksum.
     */
    public void setCommuterBenefitBins(@Nullable List<String> bins) {
        commuterBenefitBins.clear();
        if (bins != null) {
            commuterBenefitBins.addAll(bins);
        }
        // Validity can change with the prefixes, so the listener is told the card again right
        // away.
        notifyCardChanged();
    }

    public void setOnEditListenerToCvv(@Nullable TextView.OnEditorActionListener listener) {
        cvvInput.setOnEditorActionListener(listener);
    }

    public void setOnEditListenerToZip(@Nullable TextView.OnEditorActionListener listener) {
        zipInput.setOnEditorActionListener(listener);
    }

    public void setScanCardClickListener(@Nullable OnClickListener listener) {
        scanCardButton.setOnClickListener(listener);
    }

    /**
     * Fills the form with what the card scanner read.
     */
    public void setScannedCardResults(@Nullable CreditCard scannedCard) {
        if (scannedCard == null) {
            return;
        }
        cardNumberInput.setText(scannedCard.cardNumber);
        // The expiry is set only when both parts are known; month 3 of year 2031 gives "03/31".
        if (scannedCard.expiryMonth > 0 && scannedCard.expiryYear > 0) {
            expiryInput.setText(String.format("%02d/%02d", scannedCard.expiryMonth, scannedCard.expiryYear % 100));
        }
        if (scannedCard.cvv != null) {
            cvvInput.setText(scannedCard.cvv);
        }
        if (scannedCard.postalCode != null) {
            zipInput.setText(scannedCard.postalCode);
        }
    }

    @NonNull
    public CreditCardState getCreditCard() {
        // Spaces are removed before the checks, so "4111 1111" is checked as "41111111".
        String number = textOf(cardNumberInput).replace(" ", "");
        String expiry = textOf(expiryInput);
        String cvv = textOf(cvvInput);
        // The postal code takes no part in the state.
        return new CreditCardState(
                new CreditCardState.Field(number, isCardNumberValid(number)),
                new CreditCardState.Field(expiry, isExpiryValid(expiry)),
                new CreditCardState.Field(cvv, cvv.length() >= 3),
                saveCardCheckBox.isChecked());
    }

    /**
     * Tells the listener the card's current state again.
     */
    public void refreshCardState() {
        notifyCardChanged();
    }

    private void notifyCardChanged() {
        // Without a listener the state is not built at all.
        if (cardFilledListener == null) {
            return;
        }
        CreditCardState state = getCreditCard();
        cardFilledListener.onCardChanged(state);
        // The fields are judged complete by length alone, so onCardInvalid is not called while the
        // rider is still typing.
        boolean complete = state.getCardNumber().toString().length() >= MIN_CARD_NUMBER_LENGTH
                && state.getExpiry().toString().length() == 5
                && state.getCvv().toString().length() >= 3;
        if (complete && !state.isValid()) {
            cardFilledListener.onCardInvalid();
        }
    }

    private boolean isCardNumberValid(String number) {
        // The length bounds apply to commuter benefit cards too.
        if (number.length() < MIN_CARD_NUMBER_LENGTH || number.length() > MAX_CARD_NUMBER_LENGTH) {
            return false;
        }
        // Any matching prefix makes the number valid without the checksum.
        for (String bin : commuterBenefitBins) {
            if (number.startsWith(bin)) {
                return true;
            }
        }
        return passesLuhnCheck(number);
    }

    /**
     * Going from the last digit, every second digit is doubled and 9 is taken from a result over
     * 9. For "4111111111111111" the undoubled ones give 8 and the doubled ones give 7 twos plus 8
     * for the 4, so 30 in all, which passes.
     */
    private static boolean passesLuhnCheck(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * "MM/YY" of this month or later.
     */
    private static boolean isExpiryValid(String expiry) {
        // Anything but two digits, a slash and two digits fails, so "1/30" or "12/3" is not valid.
        if (!expiry.matches("\\d{2}/\\d{2}")) {
            return false;
        }
        int month = Integer.parseInt(expiry.substring(0, 2));
        // Two year digits are read as 2000 to 2099: "05/30" gives year 2030.
        int year = 2000 + Integer.parseInt(expiry.substring(3));
        if (month < 1 || month > 12) {
            // "13/30" fails here even though the year is ahead.
            return false;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar months start at 0, hence the plus one; a card expiring this month is still
        // valid, and one expiring last month is not.
        return year > currentYear || (year == currentYear && month >= now.get(Calendar.MONTH) + 1);
    }
}
