/*
 * Shows server announcements as dialogs. The public entry points first check that an announcement
 * has a body, title or subtitle. showAnnouncementWithScreen then tests button actions in a fixed
 * order and shows the dialog for the first match. Each private show method wraps the caller's
 * callback in its own. That wrapper first performs the action tied to the button, such as opening
 * a URL, the login page or another activity. It then forwards onConfirmed or onDeclined through
 * null-safe helpers. The boolean results tell callers whether an announcement was handled. A
 * separate path turns payment-method errors into a dedicated dialog or a generic server error
 * alert.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import isleofman.rider.R;

import java.util.HashMap;
import java.util.Map;

import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.ViaPassActivity;
import via.rider.activities.RiderActivity;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.billing.AddPaymentMethodBlockerActionLog;
import via.rider.analytics.logs.billing.AddPaymentMethodBlockerLog;
import via.rider.dialog.CancelPrescheduledRideDialog;
import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.dialog.GenericAnnouncementDialog;
import via.rider.dialog.LoginScreenAnnouncementDialog;
import via.rider.dialog.RiderCpfAnnouncementDialog;
import via.rider.dialog.SsoLoginAnnouncementDialog;
import via.rider.dialog.TouristCpfAnnouncementDialog;
import via.rider.dialog.TypedAnnouncementDialog;
import via.rider.dialog.UrlAnnouncementDialog;
import via.rider.features.delete_account.dialog.DeleteAccountAnnouncementDialog;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.login.LoginNavigator;

public class AnnouncementDialogHelper {

    /**
     * Only the URL dialog uses this logger, to report whether a URL was found for the
     * announcement.
     */
    private static ViaLogger logger = ViaLogger.getLogger(
            AnnouncementDialogHelper.class);

    /**
     * Returns false without showing anything when the error carries no announcement content.
     * Otherwise it returns whatever showAnnouncementWithScreen reports, so an announcement whose
     * buttons match no known action also yields false.
     */
    public static boolean showAnnouncementForError(@NonNull RiderActivity activity,
            @NonNull APIError error, DefaultAnnouncementDialog.AnnouncementCallback callback,
            View anchor) {
        boolean result = false;

        if(hasAnnouncementContent(error.getAnnouncement())) {
            result = showAnnouncementWithScreen(activity, error.getAnnouncement(), callback, anchor, null);
        }

        return result;
    }

    /**
     * The dialog gets a wrapper callback. Confirming looks up the URL, opens it with an
     * ACTION_VIEW intent, forwards the confirmation and logs a signup-failure CTA event. Declining
     * only forwards the decline.
     */
    private static void showUrlAnnouncement(Activity activity, Announcement announcement,
            DefaultAnnouncementDialog.AnnouncementCallback callback) {

        new UrlAnnouncementDialog(activity, null, announcement,
                new DefaultAnnouncementDialog.AnnouncementCallback() {
                    @Override
                    public void onConfirmed() {
                        String url = null;
                        // The loop does not stop at the first match, so when several buttons carry
                        // OPEN_URL the last one's URL is used. url stays null when no button
                        // matches or when resolveOrNull yields null.
                        for (AnnouncementButton button : announcement.getButtons()) {
                            if (AnnouncementButtonAction.OPEN_URL.equals(button.getAction())) {
                                url = ObjectUtils.resolveOrNull(() -> button.getActionData().getUrl());
                            }
                        }
                        if (url != null) {
                            logger.debug(String.format(
                                    "url %1$S for announcement %2$s was found. Opening website", url,
                                    announcement.getAnnouncementId()));
                            // The URL is handed to the system as a view intent, so whichever app
                            // handles that URI opens it.
                            Uri myUri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
                            activity.startActivity(intent);
                        } else {
                            logger.error(String.format("url for announcement %1$s was not found",
                                    announcement.getAnnouncementId()));
                        }

                        // onConfirmed() is forwarded whether or not a URL was found and opened.
                        if (callback != null) {
                            callback.onConfirmed();
                        }

                        // The analytics event is sent even when url is null; the map then holds a
                        // null value under the url key.
                        trackSignupFailureCtaClick(url);
                    }

                    @Override
                    public void onDeclined() {
                        dispatchCancel(callback);
                    }
                }).show();
    }

    /**
     * Used for announcements with an OPEN_WEBVIEW button. Both outcomes go straight to the
     * caller's callback with no further action.
     */
    private static void showRiderMissingCpfAnnouncement(RiderActivity activity,
            Announcement announcement, DefaultAnnouncementDialog.AnnouncementCallback callback) {
        new RiderCpfAnnouncementDialog(activity,
                DefaultAnnouncementDialog.AnnouncementType.RIDER_MISSING_CPF, announcement,
                new DefaultAnnouncementDialog.AnnouncementCallback() {
                    @Override
                    public void onConfirmed() {
                        dispatchConfirm(callback);
                    }

                    @Override
                    public void onDeclined() {
                        dispatchCancel(callback);
                    }
                }).show();
    }

    /**
     * Confirming opens the login page, with SignUp as the entry point, once for each button whose
     * action is OPEN_SSO_LOGIN. It then forwards the confirmation and logs the CTA event.
     */
    private static void showSsoLoginAnnouncement(RiderActivity activity,
            Announcement announcement, DefaultAnnouncementDialog.AnnouncementCallback callback, View anchor) {

        new SsoLoginAnnouncementDialog(activity,
                DefaultAnnouncementDialog.AnnouncementType.SSO_LOGIN, announcement,
                new DefaultAnnouncementDialog.AnnouncementCallback() {
                    @Override
                    public void onConfirmed() {
                        for (AnnouncementButton button : announcement.getButtons()) {
                            if (AnnouncementButtonAction.OPEN_SSO_LOGIN.equals(button.getAction())) {
                                LoginNavigator.openLoginPage(activity, anchor,
                                        LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.SignUp);
                            }
                        }

                        if (callback != null) {
                            callback.onConfirmed();
                        }

                        // No URL applies on this path, so the event's url value is null.
                        trackSignupFailureCtaClick(null);
                    }

                    @Override
                    public void onDeclined() {
                        dispatchCancel(callback);
                    }
                }).show();
    }

    /**
     * Works like the SSO variant but matches OPEN_LOGIN_SCREEN buttons and sends no analytics
     * event.
     */
    private static void showLoginScreenAnnouncement(RiderActivity activity,
            Announcement announcement, DefaultAnnouncementDialog.AnnouncementCallback callback, View anchor) {

        new LoginScreenAnnouncementDialog(activity,
                DefaultAnnouncementDialog.AnnouncementType.SSO_LOGIN, announcement,
                new DefaultAnnouncementDialog.AnnouncementCallback() {
                    @Override
                    public void onConfirmed() {
                        for (AnnouncementButton button : announcement.getButtons()) {
                            if (AnnouncementButtonAction.OPEN_LOGIN_SCREEN.equals(button.getAction())) {
                                LoginNavigator.openLoginPage(activity, anchor,
                                        LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.SignUp);
                            }
                        }

                        if (callback != null) {
                            callback.onConfirmed();
                        }

                    }

                    @Override
                    public void onDeclined() {
                        dispatchCancel(callback);
                    }
                }).show();
    }

    /**
     * Package-private route to the CTA analytics log, called from the URL and SSO dialogs; url may
     * be null.
     */
    static void trackSignupFailureCtaClick(String url) {
        logSignupFailureCta(url);
    }

    /**
     * Dismiss and delete-account announcements both go through showAnnouncementDialogOfType and
     * differ only in the type passed to it.
     */
    private static void showDismissAnnouncement(RiderActivity activity,
            Announcement announcement, DefaultAnnouncementDialog.AnnouncementCallback callback) {
        showAnnouncementDialogOfType(activity, DefaultAnnouncementDialog.AnnouncementType.DISMISS,
                announcement, callback);
    }

    private static void showDeleteAccountAnnouncement(RiderActivity activity,
            Announcement announcement, DefaultAnnouncementDialog.AnnouncementCallback callback) {
        showAnnouncementDialogOfType(activity,
                DefaultAnnouncementDialog.AnnouncementType.DELETE_ACCOUNT, announcement, callback);
    }

    /**
     * Both types are rendered by DeleteAccountAnnouncementDialog with the given type. The wrapper
     * forwards both outcomes unchanged.
     */
    private static void showAnnouncementDialogOfType(
            RiderActivity activity,
            DefaultAnnouncementDialog.AnnouncementType type,
            Announcement announcement,
            DefaultAnnouncementDialog.AnnouncementCallback callback) {
        new DeleteAccountAnnouncementDialog(activity, type, announcement,
                new DefaultAnnouncementDialog.AnnouncementCallback() {
                    @Override
                    public void onConfirmed() {
                        dispatchConfirm(callback);
                    }

                    @Override
                    public void onDeclined() {
                        dispatchCancel(callback);
                    }
                }).show();
    }

    /**
     * Matches by action name, ignoring case, and skips buttons with no action, so an announcement
     * with no buttons gives false. For example, a button whose action name differs from OPEN_URL's
     * only in letter case still counts as OPEN_URL.
     */
    public static boolean hasButtonAction(Announcement announcement,
            AnnouncementButtonAction actionType) {
        boolean result = false;

        for (AnnouncementButton button : announcement.getButtons()) {
            if (button.getAction() != null &&
                    actionType.getActionName().equalsIgnoreCase(button.getAction().getActionName())) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Same test as hasButtonAction with ACCEPT_TERMS_AND_CONDITIONS; showAnnouncementWithScreen
     * uses it to choose the terms dialog.
     */
    public static boolean hasAcceptTermsButton(Announcement announcement) {
        return hasButtonAction(announcement,
                AnnouncementButtonAction.ACCEPT_TERMS_AND_CONDITIONS);
    }

    /**
     * Terms announcements use the generic dialog. Nothing is done here on acceptance beyond
     * forwarding the outcome to the caller's callback.
     */
    private static void showAcceptTermsAnnouncement(RiderActivity activity,
            Announcement announcement, DefaultAnnouncementDialog.AnnouncementCallback callback) {
        new GenericAnnouncementDialog(activity, announcement, new DefaultAnnouncementDialog.AnnouncementCallback() {
            @Override
            public void onConfirmed() {
                dispatchConfirm(callback);
            }

            @Override
            public void onDeclined() {
                dispatchCancel(callback);
            }
        }).show();
    }

    /**
     * This method performs no cancellation itself; both outcomes only reach the caller's callback.
     */
    private static void showCancelPrescheduledRideAnnouncement(RiderActivity activity,
            Announcement announcement, DefaultAnnouncementDialog.AnnouncementCallback callback) {
        new CancelPrescheduledRideDialog(activity, announcement,
                new DefaultAnnouncementDialog.AnnouncementCallback() {
                    @Override
                    public void onConfirmed() {
                        dispatchConfirm(callback);
                    }

                    @Override
                    public void onDeclined() {
                        dispatchCancel(callback);
                    }
                }).show();
    }

    /**
     * Confirming opens the ride credit screen, flagged as opened from an announcement, for a
     * result under request code 8, then forwards the confirmation.
     */
    private static void showRideCreditAnnouncement(RiderActivity activity,
            Announcement announcement, DefaultAnnouncementDialog.AnnouncementCallback callback) {
        new TypedAnnouncementDialog(activity,
                DefaultAnnouncementDialog.AnnouncementType.RIDE_CREDIT, announcement,
                new DefaultAnnouncementDialog.AnnouncementCallback() {
                    @Override
                    public void onConfirmed() {
                        Intent intent = RideCreditActivity.createIntentWithAnnouncementFlag(activity,
                                true);
                        activity.launchActivityForResult(intent, 8);
                        dispatchConfirm(callback);
                    }

                    @Override
                    public void onDeclined() {
                        // Declining still opens card editing, and only then forwards onDeclined() to the
                        // caller.
                        Intent intent = EditCreditCardActivity.newIntent(activity);
                        activity.launchActivity(intent);
                        dispatchCancel(callback);
                    }
                }).show();
    }

    /**
     * Follows the ride credit dialog. Confirming opens the pass screen with the announcement extra
     * for a result under request code 10. Declining opens card editing before forwarding the
     * decline.
     */
    private static void showViaPassAnnouncement(RiderActivity activity,
            Announcement announcement, DefaultAnnouncementDialog.AnnouncementCallback callback) {
        new TypedAnnouncementDialog(activity,
                DefaultAnnouncementDialog.AnnouncementType.VIA_PASS, announcement,
                new DefaultAnnouncementDialog.AnnouncementCallback() {
                    @Override
                    public void onConfirmed() {
                        Intent intent = ViaPassActivity.newIntent(activity);
                        intent.putExtra("via.rider.activities.RideCreditActivity.EXTRA_OPEN_FROM_ANNOUNCEMENT", true);
                        activity.launchActivityForResult(intent, 10);
                        dispatchConfirm(callback);
                    }

                    @Override
                    public void onDeclined() {
                        Intent intent = EditCreditCardActivity.newIntent(activity);
                        activity.launchActivity(intent);
                        dispatchCancel(callback);
                    }
                }).show();
    }

    /**
     * Null-safe content test that is true when at least one of body, title or subtitle is
     * non-empty. TextUtils.isEmpty treats null and empty text alike, so an announcement that has
     * only buttons counts as having no content.
     */
    public static boolean hasAnnouncementContent(Announcement announcement) {
        return announcement != null &&
                (!TextUtils.isEmpty(announcement.getBody()) ||
                !TextUtils.isEmpty(announcement.getTitle()) ||
                !TextUtils.isEmpty(announcement.getSubtitle()));
    }

    /**
     * HashMap accepts a null value, so a null url is kept as a null entry in the map passed to the
     * logger rather than being left out.
     */
    private static void logSignupFailureCta(@Nullable String url){
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("url", url);

        AnalyticsLogger.logCustomProperty("signup_rider_info_failure_cta_click",
                MParticle.EventType.Navigation, dataMap);
    }

    /**
     * These forwarders let callers pass a null callback, as showAnnouncementError does; both
     * outcomes are then dropped.
     */
    private static void dispatchCancel(DefaultAnnouncementDialog.AnnouncementCallback callback) {
        if (callback != null) {
            callback.onDeclined();
        }
    }

    private static void dispatchConfirm(DefaultAnnouncementDialog.AnnouncementCallback callback) {
        if (callback != null) {
            callback.onConfirmed();
        }
    }

    /**
     * @param anchor - view used for launching the login page.
     */
    public static boolean showAnnouncementWithScreen(
            @NonNull RiderActivity activity,
            Announcement announcement,
            DefaultAnnouncementDialog.AnnouncementCallback callback, View anchor,
            AccessFromScreenEnum accessFromScreen) {
        // Only the first matching action in this order decides the dialog, so an announcement with
        // both OPEN_URL and DISMISS buttons gets the URL dialog. The method returns true once a
        // dialog is shown, except on the login-screen branch. No content, or no recognised action,
        // gives false with nothing shown.
        boolean handled = false;

        if (hasAnnouncementContent(announcement)) {
            if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_URL)) {
                showUrlAnnouncement(activity, announcement, callback);
            } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_SSO_LOGIN)) {
                showSsoLoginAnnouncement(activity, announcement, callback, anchor);
            } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_LOGIN_SCREEN)) {
                showLoginScreenAnnouncement(activity, announcement, callback, anchor);
                // the login screen announcement is reported as not handled
                return false;
            } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_PURCHASE_CREDIT)) {
                showRideCreditAnnouncement(activity, announcement, callback);
            } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_SUBSCRIPTION_FORM)) {
                showViaPassAnnouncement(activity, announcement, callback);
            } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_WEBVIEW)) {
                showRiderMissingCpfAnnouncement(activity, announcement, callback);
            } else if (hasButtonAction(announcement, AnnouncementButtonAction.CANCEL_PRESCHEDULED_RIDE)) {
                showCancelPrescheduledRideAnnouncement(activity, announcement, callback);
            } else if (hasAcceptTermsButton(announcement)) {
                showAcceptTermsAnnouncement(activity, announcement, callback);
            } else if (hasButtonAction(announcement, AnnouncementButtonAction.TRIGGER_DELETE_ACCOUNT)) {
                showDeleteAccountAnnouncement(activity, announcement, callback);
            } else if (hasButtonAction(announcement, AnnouncementButtonAction.DISMISS)) {
                showDismissAnnouncement(activity, announcement, callback);
            } else {
                // An announcement that has content but none of the actions above is not shown at
                // all.
                return false;
            }

            handled = true;
        }

        return handled;
    }

    /**
     * @param announcement  - Show announcement Dialog
     * @param anchor - view used for launching the login page.
     */
    public static boolean showAnnouncement(@NonNull RiderActivity activity,
            @NonNull Announcement announcement,
            DefaultAnnouncementDialog.AnnouncementCallback callback, View anchor) {
        // Same as showAnnouncementWithScreen with no source screen.
        return showAnnouncementWithScreen(activity, announcement, callback, anchor, null);
    }

    /**
     * Falls back to a generic server error alert when error is null or its announcement has no
     * content. Otherwise it logs a blocker impression with the given code and message and shows
     * the tourist CPF dialog.
     */
    public static void showPaymentMethodAnnouncementError(RiderActivity activity,
            APIError error, String errorCode, String errorMessage) {
        if (error != null && hasAnnouncementContent(error.getAnnouncement())) {
            // The impression is logged before the dialog is shown, so it is recorded even if the
            // user never answers.
            AnalyticsTracker.getInstance(activity).trackAnalyticsLog(
                    new AddPaymentMethodBlockerLog("add_pm_blocker", "local_users_only", errorCode,
                            errorMessage));

            new TouristCpfAnnouncementDialog(activity,
                    DefaultAnnouncementDialog.AnnouncementType.TOURIST_MISSING_CPF,
                    error.getAnnouncement(),
                    new DefaultAnnouncementDialog.AnnouncementCallback() {
                        // Only onDeclined() logs the blocker action; onConfirmed() does nothing.
                        @Override
                        public void onConfirmed() {
                        }

                        @Override
                        public void onDeclined() {
                            AnalyticsTracker.getInstance(activity).trackAnalyticsLog(
                                    new AddPaymentMethodBlockerActionLog("add_pm_blocker",
                                            "local_users_only", errorCode, errorMessage, "ok",
                                            "back"));
                        }
                    }).show();
        } else {
            DialogUtils.showAlert(activity, activity.getString(R.string.error_server));
        }
    }

    /**
     * Passes no callback and no anchor, so the dialog's outcome goes nowhere and any login page
     * opened from it gets a null anchor.
     */
    public static boolean showAnnouncementError(@NonNull RiderActivity activity,
            @NonNull APIError error) {
        return showAnnouncementForError(activity, error, null, null);
    }

    /**
     * Like showAnnouncementError, but forwards the dialog's outcome to callback.
     */
    public static boolean showAnnouncementErrorWithCallback(@NonNull RiderActivity activity,
            @NonNull APIError error, DefaultAnnouncementDialog.AnnouncementCallback callback) {
        return showAnnouncementForError(activity, error, callback, null);
    }

    /**
     * A dialog callback that hands one result on when the dialog is confirmed or dismissed: the
     * initial result, unless deliverResult was called with another one before.
     */
    public static class SynchronousCallbackWrapper<T> implements DefaultAnnouncementDialog.AnnouncementCallback {

        private T result;

        public SynchronousCallbackWrapper(T initialResult) {
            this.result = initialResult;
        }

        public void deliverResult(T result) {
            this.result = result;
        }

        /**
         * Both outcomes pass the stored result through deliverResult, so a subclass that overrides
         * deliverResult receives it whichever way the dialog closes.
         */
        @Override
        public void onConfirmed() {
            deliverResult(result);
        }

        @Override
        public void onDeclined() {
            deliverResult(result);
        }
    }

}
