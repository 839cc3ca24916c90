/*
 * Routes a rider into the right login flow, based on the rider configuration stored on the device.
 * openLoginPage builds a LoginConfigState, which splits the configured integrations into a Google
 * one and one other. With automatic custom login it goes through openSsoLogin, which first fetches
 * a URL for SAML, and then to a web view or a custom tab; otherwise it opens LoginActivity.
 * sendVerificationCode drives the phone path: it requests an SMS code through
 * PhoneVerificationService, or skips the request in fake mode, then opens the code entry screen. A
 * progress view passed in by the caller is shown while requests run and hidden through the
 * null-tolerant setViewVisible.
 */
package via.rider.util.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.mparticle.MParticle;

import isleofman.rider.R;

import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.activities.EnterVerificationCodeActivity;
import via.rider.activities.LoginActivity;
import via.rider.activities.LoginPhoneActivity;
import via.rider.activities.WebLoginActivity;
import via.rider.activities.RiderActivity;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.VerificationAnalyticsLog;
import via.rider.configurations.Country;
import via.rider.features.authentication.login.PhoneVerificationService;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.configurations.Integration;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.request.GetSsoLoginUrlRequest;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.GetSSOLoginUrlResponse;
import via.rider.frontend.response.VerificationResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.ProgressCallback;
import via.rider.interfaces.SsoLoginListener;
import via.rider.interfaces.payments.ApiCallback;
import via.rider.managers.SettingsManager;
import via.rider.model.PhoneVerificationFlow;
import via.rider.model.ProposalDeeplink;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.ClientUtil;
import via.rider.util.CountryUtils;
import via.rider.util.DialogUtils;

/**
 * Static helpers only; no state is kept beyond the logger, so each entry point reads the stored
 * configuration again.
 */
public final class LoginNavigator {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(LoginNavigator.class);

    public static void openLoginPage(RiderActivity activity, View progress,
                                     LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint entryPoint) {
        LOGGER.debug("openLoginPage");

        // When offline, only the connection dialog appears and no configuration is read.
        if (!ConnectivityUtils.isConnected(activity)) {
            DialogUtils.showConnectionDialog(activity, null);
            return;
        }

        LoginConfigState state = new LoginConfigState().load();
        // Automatic login bypasses LoginActivity entirely; if no non-Google integration is
        // configured, nothing is opened.
        if (state.isAutomaticLogin()) {
            Integration integration = state.getIntegration();
            String integrationName = state.getIntegrationName();
            if (integration != null) {
                GetRiderConfigurationResponse riderConfiguration = state.getRiderConfiguration();
                // The web view is used only when the configuration and its app configuration map
                // both exist and ask for it; otherwise the custom tab is used.
                boolean useCustomLoginAsWebView = riderConfiguration != null
                        && riderConfiguration.getAppConfigurationMap() != null
                        && riderConfiguration.getAppConfigurationMap().isCustomLoginUseWebview();
                // Params are null here, so the analytics event carries only the integration name.
                openSsoLogin(activity, progress, integration, integrationName, null, useCustomLoginAsWebView);
            }
        } else {
            openLoginActivity(activity, entryPoint, state);
        }
    }

    private static void showErrorAndHideProgress(View progressLoadingUrl, RiderActivity activity) {
        setViewVisible(progressLoadingUrl, false);
        showServerError(activity);
    }

    private static void openCustomTab(RiderActivity activity, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setToolbarColor(activity.getColor(R.color.colorToolbarBackground));
        CustomTabsIntent customTabsIntent = builder.build();
        Uri uri = Uri.parse(url);
        // prompt=login is appended to any existing query; for example, a URL ending in ?a=1
        // becomes ?a=1&prompt=login.
        Uri uri2 = uri.buildUpon().appendQueryParameter("prompt", "login").build();
        customTabsIntent.launchUrl(activity, uri2);
    }

    private static void openLoginActivity(RiderActivity activity, LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint entryPoint, LoginConfigState state) {
        Intent intent = LoginActivity.createIntent(activity,
                entryPoint,
                state.isLoginEnabled(),
                state.hasIntegration(),
                state.hasGoogleIntegration(),
                state.isSignUpDisabled());

        // A pending proposal deeplink is copied forward so it is still available after login;
        // without this it stays on the launching activity's intent.
        if (activity.getIntent() != null
                && activity.getIntent().hasExtra("proposal_deeplink_extra")) {
            intent.putExtra("proposal_deeplink_extra",
                    (ProposalDeeplink) activity.getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }

        activity.launchActivity(intent);
    }

    /**
     * Applies the same connectivity guard as the public entry point, then opens the phone number
     * screen.
     */
    private static void openPhoneLoginPageInternal(RiderActivity activity) {
        LOGGER.debug("openLoginPage");

        if (!ConnectivityUtils.isConnected(activity)) {
            DialogUtils.showConnectionDialog(activity, null);
            return;
        }

        activity.launchActivity(LoginPhoneActivity.createIntent(activity));
    }

    public static void openPhoneLoginPage(RiderActivity activity) {
        LOGGER.debug("openPhoneLoginPage");

        if (!ConnectivityUtils.isConnected(activity)) {
            DialogUtils.showConnectionDialog(activity, null);
            return;
        }

        openPhoneLoginPageInternal(activity);
    }

    public static void openSsoLogin(final RiderActivity activity,
                                    final View progressLoadingUrl,
                                    final Integration integration,
                                    final String integrationName,
                                    final Map<String, String> params,
                                    final boolean useCustomLoginAsWebView) {

        LOGGER.debug("openSSOLogin");

        // Only SAML integrations need a login URL issued by the server; every other type uses the
        // login URL already in the configuration.
        if ("SAML".equals(integration.getWebIntegrationType())) {
            setViewVisible(progressLoadingUrl, true);
            requestSsoLoginUrl(activity, integrationName, new SsoLoginListener() {
                @Override
                public void onSuccess(@NonNull GetSSOLoginUrlResponse getSSOLoginUrlResponse) {
                    setProgressVisible(progressLoadingUrl, false);
                    String url = getSSOLoginUrlResponse.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // The fetched URL is written into the Integration object that was passed
                        // in, so later reads of that instance see it.
                        integration.setLoginUrl(url);
                        openIntegrationLogin(activity, integration, integrationName, params, useCustomLoginAsWebView);
                    } else {
                        // An empty URL is handled like a failed request: the progress view is
                        // hidden and the server error dialog is shown.
                        showError(progressLoadingUrl, activity);
                    }
                }

                @Override
                public void onError(APIError error) {
                    showError(progressLoadingUrl, activity);
                }
            });
        } else {
            // No request is made on this path, so the progress view is hidden at once.
            setViewVisible(progressLoadingUrl, false);
            openIntegrationLogin(activity, integration, integrationName, params, useCustomLoginAsWebView);
        }
    }

    private static void onVerificationResponse(LoginPhoneActivity activity, View progressLoadingUrl, ApiCallback callback, Bundle bundle, VerificationResponse response) {
        LOGGER.debug("SMSVerification: response received");
        // An error message wins over isSuccess; when neither holds, nothing happens and the
        // progress view stays visible.
        if (response.getErrorMessage() != null) {
            // The keyboard comes back after dismissal so the rider can correct the number.
            activity.showErrorDialog(new APIError(response.getErrorMessage()), (dialog, which) -> {
                KeyboardUtils.showKeyboard(activity);
            });
            setViewVisible(progressLoadingUrl, false);
            callback.onError(new APIError(response.getErrorMessage()));
        } else if (response.isSuccess()) {
            // The analytics login type is "otp" when the sign-up type equals "otp" and
            // "email_password" otherwise, with FALSE given to resolveOrElse as the fallback for
            // the configuration lookup.
            String loginType = ObjectUtils.resolveOrElse(() -> isOtpSignUp(activity), Boolean.FALSE) ? "otp" :
                    "email_password";
            AnalyticsTracker.getInstance(activity).trackAnalyticsLog(new VerificationAnalyticsLog(
                    false,
                    VerificationType.SMS,
                    PhoneVerificationFlow.PHONE_NUMBER_SCREEN,
                    loginType));

            setViewVisible(progressLoadingUrl, false);
            // The caller is notified before the code entry screen is launched.
            callback.onResponse(response);
            openEnterVerificationCode(activity, bundle, false);
        }
    }

    private static Boolean isOtpSignUp(LoginPhoneActivity activity) {
        return LocalRiderConfigurationRepository.getInstance(activity)
                .getSignUpConfigurations()
                .getSignUpType()
                .equals("otp");
    }

    private static void onVerificationError(View progressLoadingUrl, ApiCallback callback, LoginPhoneActivity activity, Country country, String phoneNumber, APIError response) {
        LOGGER.debug("SMSVerification: error received");
        // The progress view is hidden and the caller is notified before any dialog is chosen.
        setViewVisible(progressLoadingUrl, false);
        callback.onError(response);
        try {
            // handleError gets the first chance. A PhoneVerificationGeneralError it throws selects
            // the detailed verification dialog, and any other throwable falls back to the plain
            // error dialog.
            activity.handleError(response, AccessFromScreenEnum.Login);
        } catch (PhoneVerificationGeneralError error) {
            // The number shown is the phone code and the local number joined with no separator.
            showVerificationCodeError(activity, response, progressLoadingUrl, country.getPhoneCode() + phoneNumber, (dialog, which) -> {
                KeyboardUtils.showKeyboard(activity);
            });

        } catch (Throwable e) {
            activity.showErrorDialog(response, (dialog, which) -> {
                KeyboardUtils.showKeyboard(activity);
            });
        }
    }

    private static void openEnterVerificationCode(LoginPhoneActivity activity, Bundle bundle, boolean triggeredByRider) {
        Intent intent = new Intent(activity, EnterVerificationCodeActivity.class);
        // The caller's bundle already holds the phone details that sendVerificationCode put in.
        intent.putExtras(bundle);
        intent.putExtra("triggered_by_rider", triggeredByRider);
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW", PhoneVerificationFlow.PHONE_NUMBER_SCREEN);
        // The result comes back through the activity's result callback under request code 376.
        activity.launchActivityForResult(intent, 376);
    }

    public static void openIntegrationLogin(RiderActivity activity, Integration integration, String integrationName,
                                            Map<String, String> params, boolean useCustomLoginAsWebView) {
        // When offline, only the connection error is shown and no analytics event is logged.
        if (ConnectivityUtils.isConnected(activity)) {
            logWebpageLinkEvent(integrationName, params);
            String url;
            if (integration.isResponseCode()) {
                // In code response mode, the literal text response_mode=form_post is cut out of
                // the URL; for example, a query of a=1&response_mode=form_post becomes a=1&.
                url = integration.getLoginUrl().replace("response_mode=form_post", "");

            } else {
                url = integration.getLoginUrl();
            }

            if (useCustomLoginAsWebView) {
                openWebLoginActivity(activity, integration, integrationName, url);

            } else {
                // Custom tab is the default login mechanism
                openCustomTab(activity, url);
            }
        } else {
            DialogUtils.showConnectionError(activity);
        }
    }

    private static void openWebLoginActivity(RiderActivity activity, Integration integration, String integrationName, String url) {
        LOGGER.debug("WebLogin: login with IDM click");
        Intent intent = new Intent(activity, WebLoginActivity.class);
        if (activity.getIntent() != null
                && activity.getIntent().hasExtra("proposal_deeplink_extra")) {
            intent.putExtra("proposal_deeplink_extra",
                    (ProposalDeeplink) activity.getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }
        // Title, URL, redirect URL and response mode set up the web view, while the integration
        // name and type go to WebLoginActivity.
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", activity.getString(R.string.log_in_title));
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", url);
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_REDIRECT_URL", integration.getRedirectUrl());
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_RESPONSE_MODE", integration.isResponseCode());
        intent.putExtra("via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_NAME", integrationName);
        intent.putExtra("via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_TYPE", integration.getWebIntegrationType());
        activity.launchActivity(intent, true);
    }

    public static void sendVerificationCode(final LoginPhoneActivity activity,
                                            final Bundle bundle,
                                            final SettingsManager settingsManager,
                                            final View progressLoadingUrl,
                                            final String phoneNumber,
                                            final Country country,
                                            final ApiCallback callback) {
        // Progress is shown first, and the phone details go into the bundle on both paths so the
        // code screen always receives them.
        setViewVisible(progressLoadingUrl, true);
        bundle.putSerializable("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", buildPhoneDetails(country, phoneNumber));
        // Fake verification makes no request and hands the callback Boolean.TRUE instead of a
        // VerificationResponse.
        if (settingsManager.isFakeVerificationEnabled()) {
            LOGGER.debug("SMSVerification: fake verification mechanism");
            openEnterVerificationCode(activity, bundle, false);
            setViewVisible(progressLoadingUrl, false);
            callback.onResponse(Boolean.TRUE);
        } else {
            // The full number is sent together with the phone code on its own.
            PhoneVerificationService.getInstance(activity).requestVerificationCode(country.getPhoneCode() + phoneNumber, country.getPhoneCode(), VerificationType.SMS,
                    response -> onVerificationResponse(activity, progressLoadingUrl, callback, bundle, response),
                    error -> onVerificationError(progressLoadingUrl, callback, activity, country, phoneNumber, error));
        }
    }

    private static void showServerError(RiderActivity activity) {
        // The listener does nothing, so the button only closes the dialog.
        DialogUtils.showAlertDialog(activity,
                activity.getString(R.string.error_server),
                (dialog, which) -> doNothing(dialog, which));
    }

    /**
     * A null view is ignored. Hiding uses GONE, so the view also gives up its layout space.
     */
    private static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private static void showVerificationCodeError(final LoginPhoneActivity activity, APIError response,
                                                  final View progressLoadingUrl, String phoneNumber,
                                                  final DialogInterface.OnClickListener onClickListener) {
        // The message is filled with the number, app version, build and login source. The cast
        // requires response to be a PhoneVerificationGeneralError, which holds when this is
        // reached from that catch in onVerificationError.
        DialogUtils.showPhoneVerificationError(activity, activity.getString(R.string.verify_phone_enter_verification_code,
                phoneNumber, ClientUtil.getAppVersion(activity), ClientUtil.getAppBuild(activity), activity.getLoginSource()),
                (PhoneVerificationGeneralError) response, new ProgressCallback() {
                    @Override
                    public void onStart() {
                        KeyboardUtils.hideKeyboard(activity);
                        setProgressVisible(progressLoadingUrl, true);
                    }

                    @Override
                    public void onFinish() {
                        setProgressVisible(progressLoadingUrl, false);
                    }
                }, (dialog, which) -> invokeClickListener(onClickListener, dialog, which));
    }

    /**
     * Package-visible so that other classes in this package can reuse the error handling.
     */
    static void showError(final View progressLoadingUrl, RiderActivity activity) {
        showErrorAndHideProgress(progressLoadingUrl, activity);
    }

    private static void doNothing(DialogInterface ui, int which) {
    }

    private static void invokeClickListener(DialogInterface.OnClickListener onClickListener, DialogInterface dialog, int which) {
        if (onClickListener != null) {
            onClickListener.onClick(dialog, which);
        }
    }

    /**
     * Package-visible alias of setViewVisible.
     */
    static void setProgressVisible(View progress, boolean visible) {
        setViewVisible(progress, visible);
    }

    /**
     * A fresh state is built on each call, so it reflects the configuration stored at that moment.
     */
    public static LoginConfigState getLoginConfigState() {
        return new LoginConfigState().load();
    }

    public static PhoneDetails buildPhoneDetails(Country country, String phoneNumber) {
        // Stores the ISO code, the formatted full number (phone code plus local number) and the
        // phone code on its own.
        return new PhoneDetails(country.getIso(),
                CountryUtils.formatPhoneNumber(country.getPhoneCode() + phoneNumber),
                country.getPhoneCode());
    }

    /**
     * A snapshot of the rider configuration, with the integrations split into a Google one and one
     * other. The private accessors dereference the configuration directly and are reached only
     * through the resolve wrappers, which supply defaults.
     */
    public static class LoginConfigState {

        private GetRiderConfigurationResponse riderConfiguration;
        private Integration integration;
        private String integrationName;
        private Integration googleIntegration;

        private String getLoginErrorMessage() {
            return googleIntegration.getLoginErrorMessage();
        }

        private Boolean isAutomaticCustomLogin() {
            return riderConfiguration.getLoginConfigurations().isAutomaticCustomLogin();
        }

        private Boolean isDisableViaSignUp() {
            return riderConfiguration.getLoginConfigurations().isDisableViaSignUp();
        }

        private Boolean isDisableViaLogin() {
            return riderConfiguration.getLoginConfigurations().isDisableViaLogin();
        }

        public Integration getGoogleIntegration() {
            return googleIntegration;
        }

        public GetRiderConfigurationResponse getRiderConfiguration() {
            return riderConfiguration;
        }

        public String getLoginErrorMessageOrNull() {
            return ObjectUtils.resolveOrNull(() -> this.getLoginErrorMessage());
        }

        public Integration getIntegration() {
            return integration;
        }

        public String getIntegrationName() {
            return integrationName;
        }

        public LoginConfigState load() {
            return load(null);
        }

        LoginConfigState load(GetRiderConfigurationResponse riderConfiguration) {

            // A null argument means the configuration stored on the device is read instead.
            if (riderConfiguration == null) {
                riderConfiguration = LocalRiderConfigurationRepository.getInstance(ViaRiderApplication.getInstance()).getRiderConfiguration();
            }

            this.riderConfiguration = riderConfiguration;

            // A missing configuration leaves all integration fields null, so hasIntegration and
            // hasGoogleIntegration return false and the flags use their defaults.
            if (riderConfiguration != null) {
                Map<String, Integration> integrations = riderConfiguration.getIntegrations();
                if (integrations != null && integrations.size() > 0) {

                    for (Map.Entry<String, Integration> entry : integrations.entrySet()) {
                        // The IDM_GOOGLE key goes to googleIntegration. Every other key overwrites
                        // integration and integrationName, so with two non-Google keys the one
                        // iterated last wins.
                        if (entry.getKey().equals("IDM_GOOGLE")) {
                            googleIntegration = integrations.get(entry.getKey());
                        } else {
                            integrationName = entry.getKey();
                            integration = integrations.get(integrationName);
                        }
                    }

                }
            }

            return this;
        }

        public boolean isAutomaticLogin() {
            return ObjectUtils.resolveOrElse(() -> isAutomaticCustomLogin(), Boolean.FALSE);
        }

        public boolean isSignUpDisabled() {
            return ObjectUtils.resolveOrElse(() -> isDisableViaSignUp(), Boolean.FALSE);
        }

        public boolean isLoginEnabled() {
            // The disable flag is negated, so login stays enabled unless the configuration
            // disables it; an unresolved lookup also means enabled.
            return !ObjectUtils.resolveOrElse(() -> isDisableViaLogin(), Boolean.FALSE);
        }

        public boolean hasGoogleIntegration() {
            return googleIntegration != null;
        }

        public boolean hasIntegration() {
            return integration != null;
        }
    }

    private static void requestSsoLoginUrl(RiderActivity activity, final String integrationName, final SsoLoginListener listener) {
        // The request carries the login source, device id and integration name, and both outcomes
        // are forwarded through the null-checking notify helpers.
        new GetSsoLoginUrlRequest(activity.getLoginSource(), activity.getLoginDeviceId(), integrationName,
                getSSOLoginUrlResponse -> notifySsoSuccess(listener, getSSOLoginUrlResponse),
                error -> notifySsoError(listener, error))
                .send();
    }

    private static void notifySsoSuccess(SsoLoginListener listener, GetSSOLoginUrlResponse getSSOLoginUrlResponse) {
        if (listener != null) {
            listener.onSuccess(getSSOLoginUrlResponse);
        }
    }

    private static void notifySsoError(SsoLoginListener listener, APIError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    private static void logWebpageLinkEvent(String integrationName, Map<String, String> params) {
        // params are added after 3rd_party_name, so a params entry with that key replaces the
        // integration name.
        Map<String, String> log = new ArrayMap<>();
        log.put("3rd_party_name", integrationName);
        if (params != null) {
            log.putAll(params);
        }

        // Logged as a Transaction event named login_button_webpage_link.
        AnalyticsLogger.logCustomProperty(
                "login_button_webpage_link",
                MParticle.EventType.Transaction,
                log);
    }

}
