/*
 * Holds an alert dialog request that is assembled in steps. A Builder collects the message, the
 * button text resources and whether the dialog can be cancelled, and build() copies these values
 * into a payload whose fields cannot change. Fields left unset stay null or 0, except cancelable.
 */
package via.smvvm.payload;

import androidx.annotation.StringRes;

/**
 * An alert dialog a state asks to show: its message, given as text or as a string resource, its button texts and
 * whether it can be cancelled. A button text of 0 means no such button.
 */
public class AlertDialogPayload {

    private final String message;
    @StringRes
    private final int messageRes;
    @StringRes
    private final int positiveButtonText;
    @StringRes
    private final int negativeButtonText;
    private final boolean cancelable;

    /**
     * Copies each builder field once, so changes made to the builder after build() don't reach
     * this payload.
     */
    private AlertDialogPayload(Builder builder) {
        this.message = builder.message;
        this.messageRes = builder.messageRes;
        this.positiveButtonText = builder.positiveButtonText;
        this.negativeButtonText = builder.negativeButtonText;
        this.cancelable = builder.cancelable;
    }

    public String getMessage() {
        return message;
    }

    @StringRes
    public int getMessageRes() {
        return messageRes;
    }

    @StringRes
    public int getPositiveButtonText() {
        return positiveButtonText;
    }

    @StringRes
    public int getNegativeButtonText() {
        return negativeButtonText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public static class Builder {

        private String message;
        private int messageRes;
        private int positiveButtonText;
        private int negativeButtonText;
        /**
         * Dialogs can be cancelled unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        /**
         * Sets the resource form of the message. Text given to setMessage is kept in its own
         * field, so both are kept when both are set.
         */
        public Builder message(@StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButtonText(@StringRes int positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButtonText(@StringRes int negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a new payload from the builder's current values, so one builder can
         * yield several payloads.
         */
        public AlertDialogPayload build() {
            return new AlertDialogPayload(this);
        }
    }
}
