/*
 * Builds a non-cancelable AlertDialog from an Announcement and routes the tapped button to a
 * callback. In show, getConfirmAction decides which announcement button confirms; it comes from
 * the AnnouncementType by default, and subclasses may override it. onConfirm and onDecline are the
 * hooks subclasses override to act before the callback fires. The nested listener interfaces adapt
 * the two-method callback to differently named results through default methods.
 */
package via.rider.dialog;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import isleofman.rider.R;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;

/**
 * Shows a server announcement as a dialog: its title, its subtitle and body as the message, and
 * up to two of its buttons. The button with the dialog's confirm action calls {@link AnnouncementCallback#onConfirmed()}; the
 * first other button calls {@link AnnouncementCallback#onDeclined()}.
 */
public abstract class DefaultAnnouncementDialog {

    protected final Activity activity;
    @Nullable
    protected final AnnouncementType type;
    protected final Announcement announcement;
    @Nullable
    protected final AnnouncementCallback callback;

    protected DefaultAnnouncementDialog(@NonNull Activity activity, @Nullable AnnouncementType type,
                                        @NonNull Announcement announcement, @Nullable AnnouncementCallback callback) {
        this.activity = activity;
        this.type = type;
        this.announcement = announcement;
        this.callback = callback;
    }

    /**
     * The action of the button that confirms; null when every button declines.
     */
    @Nullable
    protected AnnouncementButtonAction getConfirmAction() {
        // Null both when there is no type and when the type carries no action, as DISMISS does;
        // show then treats every button as declining.
        return type != null ? type.getConfirmAction() : null;
    }

    public void show() {
        // Not cancelable, so back and outside taps do not close the dialog; every close goes
        // through a button and reaches the callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(announcement.getTitle())
                .setMessage(getMessage())
                .setCancelable(false);

        AnnouncementButtonAction confirmAction = getConfirmAction();
        AnnouncementButton confirmButton = null;
        AnnouncementButton declineButton = null;
        if (announcement.getButtons() != null) {
            // A single pass: the first button whose action equals confirmAction becomes confirm,
            // the first other button becomes decline, and later buttons are dropped. With buttons
            // [A: OPEN_WEBVIEW, B: no action, C: OPEN_WEBVIEW] and confirm OPEN_WEBVIEW, A
            // confirms, B declines and C is dropped. A second button that matches the confirm
            // action becomes the decline button if none is set yet.
            for (AnnouncementButton button : announcement.getButtons()) {
                if (confirmButton == null && confirmAction != null && confirmAction.equals(button.getAction())) {
                    confirmButton = button;
                } else if (declineButton == null) {
                    declineButton = button;
                }
            }
        }

        if (confirmButton != null) {
            // Copied into an effectively final local because the lambda cannot capture
            // confirmButton, which is reassigned in the loop.
            AnnouncementButton button = confirmButton;
            builder.setPositiveButton(getLabel(button, R.string.ok), (dialog, which) -> onConfirm(button));
        }
        if (declineButton != null) {
            AnnouncementButton button = declineButton;
            // With both buttons, decline takes the negative slot with a Cancel default label. On
            // its own, decline takes the positive slot with an OK default label, so a single
            // button always shows as positive.
            if (confirmButton != null) {
                builder.setNegativeButton(getLabel(button, R.string.cancel), (dialog, which) -> onDecline(button));
            } else {
                builder.setPositiveButton(getLabel(button, R.string.ok), (dialog, which) -> onDecline(button));
            }
        }
        // Without matching buttons, a plain OK still lets the non-cancelable dialog close; it
        // reports a decline with a null button.
        if (confirmButton == null && declineButton == null) {
            builder.setPositiveButton(R.string.ok, (dialog, which) -> onDecline(null));
        }
        builder.show();
    }

    /**
     * Joins subtitle and body with a blank line between them. When one is null or empty the other
     * is returned alone, and when both are, body is returned unchanged, null or empty.
     */
    private String getMessage() {
        String subtitle = announcement.getSubtitle();
        String body = announcement.getBody();
        if (TextUtils.isEmpty(subtitle)) {
            return body;
        }
        if (TextUtils.isEmpty(body)) {
            return subtitle;
        }
        return subtitle + "\n\n" + body;
    }

    /**
     * Uses the button's own label unless it is null or empty, in which case the given string
     * resource is used.
     */
    private String getLabel(AnnouncementButton button, int defaultLabelRes) {
        return TextUtils.isEmpty(button.getLabel()) ? activity.getString(defaultLabelRes) : button.getLabel();
    }

    /**
     * Subclasses override this to act on the button and call super to keep the callback.
     */
    protected void onConfirm(@NonNull AnnouncementButton button) {
        if (callback != null) {
            callback.onConfirmed();
        }
    }

    /**
     * The button is null only for the fallback OK shown when no announcement button was picked.
     */
    protected void onDecline(@Nullable AnnouncementButton button) {
        if (callback != null) {
            callback.onDeclined();
        }
    }

    /**
     * The kinds of announcement, each with the button action that confirms it.
     */
    public enum AnnouncementType {
        DELETE_ACCOUNT(AnnouncementButtonAction.TRIGGER_DELETE_ACCOUNT),
        /**
         * A null action here means no button confirms, so every button of this type declines.
         */
        DISMISS(null),
        RIDER_MISSING_CPF(AnnouncementButtonAction.OPEN_WEBVIEW),
        RIDE_CREDIT(AnnouncementButtonAction.OPEN_PURCHASE_CREDIT),
        SSO_LOGIN(AnnouncementButtonAction.OPEN_SSO_LOGIN),
        TOURIST_MISSING_CPF(null),
        VIA_PASS(AnnouncementButtonAction.OPEN_SUBSCRIPTION_FORM);

        @Nullable
        private final AnnouncementButtonAction confirmAction;

        AnnouncementType(@Nullable AnnouncementButtonAction confirmAction) {
            this.confirmAction = confirmAction;
        }

        @Nullable
        public AnnouncementButtonAction getConfirmAction() {
            return confirmAction;
        }
    }

    /**
     * The dialog's result: onConfirmed() when the rider confirms, onDeclined() when the rider declines.
     */
    public interface AnnouncementCallback {
        void onConfirmed();

        void onDeclined();
    }

    /**
     * A result as confirm and cancel.
     */
    public interface AnnouncementActionListener extends AnnouncementCallback {
        void onConfirm();

        void onCancel();

        /**
         * Implementers supply onConfirm and onCancel, and the defaults map the dialog's two
         * results onto them.
         */
        @Override
        default void onConfirmed() {
            onConfirm();
        }

        @Override
        default void onDeclined() {
            onCancel();
        }
    }

    /**
     * A result as dismissed (confirmed) and skipped (declined).
     */
    public interface AnnouncementListener extends AnnouncementCallback {
        void onAnnouncementDismissed();

        void onAnnouncementSkipped();

        /**
         * Confirming is reported as dismissal and declining as skipping.
         */
        @Override
        default void onConfirmed() {
            onAnnouncementDismissed();
        }

        @Override
        default void onDeclined() {
            onAnnouncementSkipped();
        }
    }

    /**
     * The result of an announcement shown while searching for a driver: confirming cancels the
     * ride, declining keeps waiting.
     */
    public interface Listener extends AnnouncementCallback {
        void onCancelRide();

        void onKeepWaiting();

        /**
         * Confirming cancels the ride and declining keeps waiting; implementers write only those
         * two methods.
         */
        @Override
        default void onConfirmed() {
            onCancelRide();
        }

        @Override
        default void onDeclined() {
            onKeepWaiting();
        }
    }
}
