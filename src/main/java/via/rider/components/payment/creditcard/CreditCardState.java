package via.rider.components.payment.creditcard;

import androidx.annotation.NonNull;

/**
 * The card as typed in the card input at one moment: each field's text and whether it is valid,
 * and whether the rider asked to save the card.
 */
public class CreditCardState {

    /**
     * One field of the card: its text, and whether it is valid.
     */
    public static class Field {
        private final String text;
        private final boolean valid;

        public Field(@NonNull String text, boolean valid) {
            this.text = text;
            this.valid = valid;
        }

        public boolean isValid() {
            return valid;
        }

        @NonNull
        @Override
        public String toString() {
            return text;
        }
    }

    private final Field cardNumber;
    private final Field expiry;
    private final Field cvv;
    private final boolean saveCardChecked;

    public CreditCardState(Field cardNumber, Field expiry, Field cvv, boolean saveCardChecked) {
        this.cardNumber = cardNumber;
        this.expiry = expiry;
        this.cvv = cvv;
        this.saveCardChecked = saveCardChecked;
    }

    public Field getCardNumber() {
        return cardNumber;
    }

    public Field getExpiry() {
        return expiry;
    }

    public Field getCvv() {
        return cvv;
    }

    /**
     * The expiry as shown, "MM/YY".
     */
    public CharSequence getExpiryText() {
        return expiry.toString();
    }

    public boolean isSaveCardChecked() {
        return saveCardChecked;
    }

    /**
     * Whether there is a card to save: the rider asked to save it and it is valid.
     */
    public boolean hasSavedCard() {
        return saveCardChecked && isValid();
    }

    public boolean isValid() {
        return cardNumber.isValid() && expiry.isValid() && cvv.isValid();
    }
}
