/*
 * Shows alert, confirm, announcement and photo-option dialogs, and starts the add-payment-method
 * flow. Most alert builders first check isActivityValid, then build an AppAlertDialog and hand it
 * to one static DialogQueueManager shared by every call; they return the dialog, or null when
 * nothing was queued. The add-payment flow picks one of two routes. With a web payment processor,
 * a WebVerificationRequest yields a URL that is opened after AddPaymentCallback is registered in
 * ConfigurationHolder. Otherwise the native payment-method screen opens. Both routes launch for
 * result with request code 14.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.forter.mobile.fortersdk.models.TrackType;
import com.mparticle.MParticle;

import isleofman.rider.R;

import java.util.HashMap;

import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.EditPaymentMethodsActivityKt;
import via.rider.activities.MapActivity;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.RiderActivity;
import via.rider.activities.ViaPassActivity;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.builders.WebVerificationIntentBuilder;
import via.rider.components.AppAlertDialog;
import via.rider.dialog.AnnouncementDialogImpl;
import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.dialog.PhotoOptionsDialog;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.request.WebVerificationRequest;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.LocaleUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.ProgressCallback;
import via.rider.managers.ConfigurationHolder;
import via.rider.util.dialogs.DialogQueueManager;

@Deprecated
public class DialogUtils {

    private static final ViaLogger logger = ViaLogger.getLogger(DialogUtils.class);
    /**
     * Static, so one queue serves every activity for the life of the process; dialogs go through
     * enqueueDialog instead of being shown directly.
     */
    private static final DialogQueueManager dialogManager = new DialogQueueManager();
    private static void launchAddPaymentScreen(RiderActivity activity) {
        TrackingUtils.trackEvent(TrackType.TAP, "ADD_PAYMENT_METHOD");
        // Request code 14 matches the web route below, so the activity's result handling sees the
        // same code for both add-payment routes.
        activity.launchForResult(EditPaymentMethodsActivityKt.newEditPaymentMethodsIntent(activity, AccessFromScreenEnum.NotAvailable, ProfileUtils.getProfile().getPersonaId()), 14);
    }

    /**
     * Package-level entry used by the announcement dialog's confirm action when the rider has
     * neither a card nor a payment method.
     */
    static void startAddPaymentFlow(RiderActivity activity, View progress) {
        addPaymentMethodFlow(activity, progress);
    }

    private static void addPaymentMethodFlow(RiderActivity activity, View progress) {
        // When the activity is null, finishing, or a MapActivity not ready for dialogs, nothing
        // happens at all, not even the tracking event.
        if (isActivityValid(activity)) {
            // The configuration flag is read through resolveOrElse with FALSE as the fallback, so
            // when no value comes back the native add-payment screen is used.
            if (ObjectUtils.resolveOrElse(() -> checkWebPaymentProcessor(activity), Boolean.FALSE)) {
                // The progress view is optional. It is shown only while the web request runs and
                // is hidden when the request succeeds or fails.
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
                // The fixed action name "add_payment_method" and the device locale identify the
                // request. In this constructor the error lambda comes before the success lambda.
                new WebVerificationRequest(activity.getUserInfo(),"",activity.getCityId(), "add_payment_method", LocaleUtils.getLocale(activity),null,
                        apiError -> {
                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                            }
                            onAddPaymentError(activity, apiError);
                        }, response -> onWebVerificationResponse(progress, activity, response)).send();
            } else {
                launchAddPaymentScreen(activity);
            }
        }
    }

    /**
     * Returns true only for a non-null, non-finishing activity, and a MapActivity must also report
     * isReadyToShowDialogs. Most helpers here use this as their gate.
     */
    public static boolean isActivityValid(Activity activity) {
        boolean isActivityValid = activity != null && !activity.isFinishing();

        if (isActivityValid && activity instanceof MapActivity)
            isActivityValid = ((MapActivity) activity).isReadyToShowDialogs();
        return isActivityValid;
    }

    private static Boolean checkWebPaymentProcessor(RiderActivity activity) {
        return activity.getConfigurationRepository().getAppConfigurationMap().isWebPaymentProcessor();
    }

    private static void onAddPaymentError(RiderActivity activity, APIError apiError) {
        // The activity handles the error itself first, and then it is logged with the failing
        // step's name.
        activity.handleApiError(apiError, null);
        logger.error(DialogUtils.class.getSimpleName() + ".addPaymentMethod.onError", apiError);
    }

    private static void onWebVerificationResponse(View progress, RiderActivity activity, WebVerificationResponse response) {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        // The web screen opens only with a non-empty URL. A null or empty URL shows the generic
        // server error alert instead.
        if (!TextUtils.isEmpty(response.getUrl())) {
            AddPaymentCallback addPaymentCallback = new AddPaymentCallback();
            // The callback is stored in ConfigurationHolder before the web screen starts, so it is
            // already in place whenever that holder is read.
            ConfigurationHolder.getInstance().setCallback(addPaymentCallback);
            activity.launchForResult(new WebVerificationIntentBuilder().withActivity(activity).withResponse(response).withPersonaId(ProfileUtils.getProfile().getPersonaId())
                    .withAccessFrom(AccessFromScreenEnum.NotAvailable).build(), 14);


        } else {
            showAlert(activity, activity.getString(R.string.error_server));
        }

    }

    private static void launchContactUs(ProgressCallback callback, PhoneVerificationGeneralError verificationError,
                                        String messageBody, Activity activity, DialogInterface dialog, int whichButton) {
        // onStart and onFinish bracket only the building and launching of the chooser, which
        // return right away. The callback is optional.
        if (callback != null) {
            callback.onStart();
        }
        // The error's own contact-us body wins when present and non-empty, otherwise the caller's
        // messageBody is used. For example, a null getContactUs() gives messageBody as the email
        // body.
        boolean hasContactUsFields = verificationError.getContactUs() != null && !TextUtils.isEmpty(verificationError.getContactUs().getBody());

        Intent sharingIntent = EmailIntentBuilder.createContactUsIntent(verificationError.getContactUs(),
                hasContactUsFields ? verificationError.getContactUs().getBody() : messageBody);
        // The email intent is wrapped in a chooser titled with contact_via, so the user picks
        // which app sends it.
        activity.startActivity(Intent.createChooser(sharingIntent,
                activity.getResources().getString(R.string.contact_via)));
        if (callback != null) {
            callback.onFinish();
        }
    }

    public static void noOp(RiderActivity activity) {
    }

    /**
     * Walks the ContextWrapper chain by recursing on getBaseContext until an Activity turns up. It
     * returns null for a null context, or for a chain that ends in a context that is neither, such
     * as the one behind the application context.
     */
    public static Activity unwrapActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) return unwrapActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    /**
     * Queues a non-cancelable alert dialog with the given message and an OK button.
     *
     * @return the created dialog, or null if the activity is not valid
     */
    public static AppAlertDialog showAlert(Activity activity, String message) {
        return showAlertDialog(activity, message, null);
    }

    /**
     * Queues a non-cancelable alert dialog with the given message and an OK button.
     *
     * @return the created dialog, or null if the activity is not valid
     */
    public static AppAlertDialog showAlertDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        if (isActivityValid(activity)) {

            // RTL wrapping happens only in this builder, so only showAlert and showAlertDialog
            // messages get the direction markers.
            if (BidiUtils.isRtlEnabled(activity)) {
                message = BidiUtils.wrapForRtl(message);
            }

            logger.warning("AlertDialog: showing alert dialog with message = " + message);
            AppAlertDialog dialog = (new AppAlertDialog(activity))
                    .message(message)
                    .cancelable(false)
                    .positiveButton(activity.getString(R.string.ok), listener);
            dialogManager.enqueueDialog(activity, dialog);

            return dialog;
        }

        return null;
    }

    /**
     * Queues a non-cancelable alert dialog with the given message and positive button text.
     *
     * @return the created dialog, or null if the activity is not valid
     */
    public static AppAlertDialog showAlertWithButton(Activity activity, String message, String buttonText, DialogInterface.OnClickListener listener) {
        if (isActivityValid(activity)) {
            logger.warning("AlertDialog: showing alert dialog with message = " + message
                    + "; positive text = " + buttonText);

            AppAlertDialog dialog = new AppAlertDialog(activity)
                    .message(message)
                    .cancelable(false)
                    .positiveButton(buttonText, listener);
            dialogManager.enqueueDialog(activity, dialog);
            return dialog;
        }

        return null;
    }

    public static AppAlertDialog showConfirmDialog(Activity activity, String message,
                                                   String positiveActionText, DialogInterface.OnClickListener positiveListener,
                                                   String negativeActionText, DialogInterface.OnClickListener negativeListener,
                                                   boolean cancelable) {
        // A null title means the dialog shows only the message, and cancelability is left to the
        // caller.
        return showDialogFull(activity, null, message, positiveActionText, positiveListener, negativeActionText, negativeListener, cancelable);
    }

    /**
     * Queues a non-cancelable alert dialog with the given title and message.
     *
     * @return the created dialog, or null if the activity is not valid or the message is empty
     */
    public static AppAlertDialog showTitledAlert(Activity activity, String title, String message, String buttonText) {
        return showTitledDialog(activity, title, message, buttonText, null);
    }

    /**
     * Queues a non-cancelable alert dialog with the given title and message.
     *
     * @return the created dialog, or null if the activity is not valid or the message is empty
     */
    public static AppAlertDialog showTitledDialog(Activity activity, String title, String message, String buttonText, final DialogInterface.OnClickListener listener) {
        if (isActivityValid(activity) && !TextUtils.isEmpty(message)) {
            logger.warning("AlertDialog: showing alert dialog with title = " + title
                    + "; message = " + message);
            AppAlertDialog dialog = (new AppAlertDialog(activity))
                    .title(title)
                    .message(message)
                    .cancelable(false)
                    .positiveButton(buttonText, listener);
            dialogManager.enqueueDialog(activity, dialog);
            return dialog;
        }

        return null;
    }

    /**
     * Queues a dialog with positive and negative buttons; empty button texts fall back to OK and Cancel.
     *
     * @return the created dialog, or null if the activity is not valid
     */
    public static AppAlertDialog showDialogFull(Activity activity, String title, String message,
                                                String positiveActionText, DialogInterface.OnClickListener positiveListener,
                                                String negativeActionText, final DialogInterface.OnClickListener negativeListener,
                                                boolean cancelable) {
        // Unlike the other builders, this one passes the caller's cancelable flag through instead
        // of forcing false.
        if (isActivityValid(activity)) {
            logger.warning("AlertDialog: showing alert dialog with title = " + title
                    + "; message = " + message + "; positive button = " + positiveActionText + "; negative button = " + negativeActionText);
            final AppAlertDialog dialog = new AppAlertDialog(activity)
                    .title(title)
                    .message(message)
                    .cancelable(cancelable)
                    .positiveButton(TextUtils.isEmpty(positiveActionText) ? activity.getString(R.string.ok) : positiveActionText, positiveListener)
                    .negativeButton(TextUtils.isEmpty(negativeActionText) ? activity.getString(R.string.cancel) : negativeActionText, negativeListener);
            dialogManager.enqueueDialog(activity, dialog);
            return dialog;
        }

        return null;
    }

    public static void showPhotoOptions(Activity activity, PhotoOptionsDialog.Callback callback, String[] options) {
        if (isActivityValid(activity)) {
            // A null options array falls back to the photo_options_create string array.
            if (options == null) {
                options = activity.getResources().getStringArray(R.array.photo_options_create);
            }

            PhotoOptionsDialog dialog = new PhotoOptionsDialog(activity, options, callback);
            // Cancel is disabled, so the user must pick one of the options.
            dialog.setCancelable(false);
            dialog.showOptions();
        }
    }

    public static void showConnectionError(@NonNull Activity activity) {
        showConnectionDialog(activity, null);
    }

    /**
     * Displays connection (no internet connection) error dialog
     */
    public static void showConnectionDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // Unlike the other alert helpers, this returns nothing, so callers can't keep a reference
        // to the queued dialog.
        if (isActivityValid(activity)) {
            logger.warning("AlertDialog: showing connection dialog");
            AppAlertDialog dialog = (new AppAlertDialog(activity))
                    .message(activity.getResources().getString(R.string.no_connection_error))
                    .positiveButton(activity.getString(R.string.ok), listener)
                    .cancelable(false);
            dialogManager.enqueueDialog(activity, dialog);
        }
    }

    /**
     * Skips isActivityValid, so the queue receives the dialog whatever state the activity is in.
     */
    public static void showDialog(Activity activity, AppAlertDialog dialog) {
        dialogManager.enqueueDialog(activity, dialog);
    }

    public static void showAnnouncementDialog(RiderActivity activity, Announcement announcement,
                                              DefaultAnnouncementDialog.AnnouncementType type,
                                              DefaultAnnouncementDialog.AnnouncementActionListener listener,
                                              View progress) {

        // The source attribute is set only for the three listed activities, so any other activity
        // logs events with just the action key. Both callbacks share and mutate this one map, so
        // action is overwritten on each tap.
        HashMap<String, String> attributes = new HashMap<>();
        if (activity instanceof MapActivity) {
            attributes.put("source", "booking");
        } else if (activity instanceof RideCreditActivity) {
            attributes.put("source", "ride_credit");
        } else if (activity instanceof ViaPassActivity) {
            attributes.put("source", "viapass");
        }

        DefaultAnnouncementDialog dialog =
                new AnnouncementDialogImpl(activity, type, announcement, new DefaultAnnouncementDialog.AnnouncementActionListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        attributes.put("action", "billing_page");
                        AnalyticsLogger.logCustomProperty("goto_billing_announcement_interaction", MParticle.EventType.Transaction, attributes);
                        // A rider who already has a card or a payment method goes to the edit
                        // screen. Anyone else starts the add flow, which may go through web
                        // verification.
                        if (ProfileUtils.hasCreditCard() || ProfileUtils.hasPaymentMethod()) {
                            Intent intent = EditCreditCardActivity.newIntent(activity);
                            activity.launchActivity(intent);
                        } else {
                            DialogUtils.startAddPaymentFlow(activity, progress);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        attributes.put("action", "cancel");
                        AnalyticsLogger.logCustomProperty("goto_billing_announcement_interaction", MParticle.EventType.Transaction, attributes);
                    }
                });
        // Shown directly, not through the queue, and only when the announcement has content and
        // the activity is not finishing, destroyed or mid configuration change. Otherwise the
        // built dialog is simply dropped.
        if (AnnouncementDialogHelper.hasAnnouncementContent(announcement) && !activity.isFinishing() && !activity.isDestroyed() && !activity.isChangingConfigurations()) {
            dialog.show();
        }
    }

    /**
     * @param activity                    activity wishes to display phone verification error,
     *                                    will not display dialog if activity is not valid
     * @param messageBody                 fallback e-mail body used when the error's contact-us body is missing or empty
     * @param verificationGeneralError    the error whose message is shown and whose contact-us details are used
     * @param progressCallback            to indicate UI while launching contact us
     * @param onCancelleDialogClickedName invoked when the cancel button is clicked
     */
    public static AppAlertDialog showPhoneVerificationError(@NonNull Activity activity,
                                                            @NonNull String messageBody,
                                                            @NonNull PhoneVerificationGeneralError verificationGeneralError,
                                                            @Nullable ProgressCallback progressCallback,
                                                            @NonNull DialogInterface.OnClickListener onCancelleDialogClickedName) {
        // Returning early means an invalid activity never reaches showConfirmDialog. The resulting
        // dialog is non-cancelable, with contact-us as the positive button and cancel as the
        // negative one.
        if (!isActivityValid(activity)) {
            return null;
        }
        return DialogUtils.showConfirmDialog(activity,
                verificationGeneralError.getMessage(),
                activity.getResources().getString(R.string.verify_phone_contact_us),
                (dialog, whichButton) ->
                        launchContactUs(progressCallback, verificationGeneralError, messageBody, activity, dialog, whichButton),
                activity.getResources().getString(R.string.cancel),
                onCancelleDialogClickedName, false);
    }
}
