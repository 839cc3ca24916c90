/*
 * Runs the rider sign-up form: it builds name, email, password and phone fields from sign-up and
 * integration configuration. On Next it checks connectivity and required agreements, copies the
 * entered values into fields and sends an account check. The check response is stored in
 * SignUpViewModel and may pass through web verification and consent screens before
 * onConsentCompletedInner branches on billing type. Paid billing fetches commuter benefits, then
 * goes to phone verification or payment setup; billing NONE goes to phone verification or creates
 * the account at the device location. A created account is logged and handed to
 * AccountCreationViewModel, and the home activity then opens in a cleared task. Sub-screens report
 * back through onActivityResult request codes and, for web verification, also through a receiver
 * registered between onStart and onStop.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.text.input.PasswordVisualTransformation;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import isleofman.rider.R;
import kotlin.Unit;

import kotlinx.coroutines.GlobalScope;

import via.rider.ViaRiderApplication;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.agreements.AgreementInfoClickAnalyticsLog;
import via.rider.analytics.logs.agreements.AgreementMissingDialogImpressionAnalyticsLog;
import via.rider.analytics.logs.agreements.BaseLegalAgreementsAnalyticsLog.EntryPoint;
import via.rider.analytics.logs.agreements.LegalAgreementsLinkAnalyticsLog;
import via.rider.analytics.logs.agreements.LegalAgreementsOpenAnalyticsLog;
import via.rider.analytics.logs.authentication.GoToLoginAnalyticsLog;
import via.rider.analytics.logs.authentication.LoginErrorAnalyticsLog;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint;
import via.rider.analytics.logs.authentication.SignUpAnalyticsLog;
import via.rider.analytics.logs.authentication.SignUpEntryAnalyticsLog;
import via.rider.analytics.logs.authentication.SignUpScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.SignUpSubmitAnalyticsLog;
import via.rider.analytics.logs.authentication.VerificationAnalyticsLog;
import via.rider.analytics.logs.billing.BillingSignUpAnalyticsLog;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.configurations.Country;
import via.rider.design_system.ui.PlexCountryCodePickerView;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.features.authentication.login.PhoneVerificationService;
import via.rider.features.consent_manager.activity.ConsentManagerIntroActivity;
import via.rider.features.consent_manager.model.RiderConfigurationConsentType;
import via.rider.features.payments.delegates.WebPaymentErrorDelegate;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.signup.AddPaymentMethodOnSignupActivity;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.signup.usecase.SignupAccountResult;
import via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel;
import via.rider.features.signup.viemodel.SignUpViewModel;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.DisabledAccountFields;
import via.rider.frontend.entity.rider.ExternalLoginDetails;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.entity.rider.configurations.Agreement;
import via.rider.frontend.entity.rider.configurations.HiddenAccountFields;
import via.rider.frontend.entity.rider.configurations.Integration;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.error.AccountExistsError;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.SuspiciousEmail;
import via.rider.frontend.request.CheckAvailabilityRequest;
import via.rider.frontend.request.CommuterBenefitsRequest;
import via.rider.frontend.request.CreateAccountRequest;
import via.rider.frontend.request.WebVerificationRequest;
import via.rider.frontend.response.CheckNewAccountValidResponse;
import via.rider.frontend.response.CreateAccountResponse;
import via.rider.frontend.response.GetCommuterBenefitsResponse;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.VerificationResponse;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.entity.InfraWebVerificationState;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.LocaleUtils;
import via.rider.interfaces.ProgressCallback;
import via.rider.managers.PlatformConfigManager;
import via.rider.managers.SettingsManager;
import via.rider.model.AccountInfoParcel;
import via.rider.model.PhoneVerificationFlow;
import via.rider.model.ProfileDeeplink;
import via.rider.model.viewModel.AccountCreationViewModel;
import via.rider.model.viewModel.agreements.AgreementUtils;
import via.rider.model.viewModel.agreements.AgreementsAdapter;
import via.rider.model.viewModel.agreements.AgreementsViewModel;
import via.rider.repository.AgreementsSharedPrefs;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.AnnouncementDialogHelper;
import via.rider.util.ClientUtil;
import via.rider.util.CountryUtils;
import via.rider.util.DialogUtils;
import via.rider.util.EmailIntentBuilder;
import via.rider.util.ImagePickerUtil;
import via.rider.util.KeyboardUtils2;
import via.rider.util.LocationProvider;
import via.rider.util.LocationUtils2;
import via.rider.util.coroutines.CollectDelegatesRunner;
import via.rider.util.login.LoginNavigator;
import via.rider.util.phonenumber.PhoneNumberFormatter;

import static android.text.TextUtils.isEmpty;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Collections.unmodifiableList;
import static via.rider.infra.utils.ObjectUtils.resolveOrElse;

/**
 * Acts as the click listener for the go-to-login link and the toolbar Next button, and as the
 * focus listener for the form fields, so onClick and onFocusChange below dispatch on view ids.
 */
public class SignUpActivity extends SignUpBaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    private static final ViaLogger logger = ViaLogger.getLogger(SignUpActivity.class);

    private LinearLayout accountInfoLayout;
    private PlexInputFieldView firstNameView;
    private PlexInputFieldView lastNameView;
    private PlexInputFieldView emailView;
    private PlexInputFieldView passwordView;

    private View phoneLayout;
    private PlexCountryCodePickerView countryCodePicker;
    private PlexInputFieldView phoneNumberView;
    protected ViewGroup subscribeEmailContainer;
    protected CheckBox subscribeEmailCheckbox;
    private View goToLoginView;
    private View logoView;

    protected CustomButton nextButton;

    private SignUpViewModel signUpViewModel;
    private AgreementsViewModel agreementsViewModel;


    private RecyclerView agreementsList;

    private LinearLayout termsLayout;
    private CustomTextView termsOfUseButton;
    private CustomTextView privacyPolicyButton;
    private RelativeLayout bottomSignUpLayout;
    /**
     * These are the fields whose emptiness decides whether Next is enabled, through
     * allFieldsFilled, and whose focus is replayed when the keyboard appears. bindViews builds the
     * list from the hidden-field configuration. It is unmodifiable on the external-login or
     * no-configuration path and a mutable list otherwise.
     */
    private List<PlexInputFieldView> inputFields;
    private RelativeLayout progressLayout;
    /**
     * These fields hold a snapshot of the form taken in onNextClicked. The account check,
     * RiderInfo, AccountInfoParcel and verification bundle all read them rather than the live
     * views, so edits made after Next reach requests only when Next is pressed again.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String password;
    /**
     * Holds the last visual transformation seen on the password field. onPasswordVisibilityToggled
     * compares it with the current one to detect the switch from masked to plain text.
     */
    private VisualTransformation passwordTransformation = new PasswordVisualTransformation();
    /**
     * Keeps the parsed profile deeplink after handleIntentExtras removes its intent extra, so
     * buildVerificationBundle can still forward its promo code.
     */
    private ProfileDeeplink profileDeeplink;

    /**
     * Sent with every ContactDetails built here as the suspicious-email override. It becomes TRUE
     * only when the rider confirms the suspicious-email dialog. It is reset to FALSE on rejection
     * or on any edit of the email field, so the override covers only the address that was
     * confirmed.
     */
    private Boolean overrideSuspiciousEmail = FALSE;
    private KeyboardUtils2.KeyboardListener softKeyboardListener;

    {
        // Created in an instance initializer so it exists before onCreate. setupListeners
        // registers it only when the profile keyboard listener is enabled, and onDestroy removes
        // and clears it.
        softKeyboardListener = (isVisible, keyboardHeightPx) -> onSoftKeyboardVisibilityChanged(isVisible, keyboardHeightPx);
    }

    private ScrollView signUpScrollView;

    private AddPaymentMethodOnSignupViewModel addPaymentViewModel;
    protected PaymentProvider webPaymentProcessor;
    protected GetAccountAndCityAfterSignupUseCase getAccountAndCityUseCase;

    LoadLoggedInUserDataUseCase loadUserDataUseCase;

    private boolean webVerificationCompleted;

    /**
     * Receives web verification results broadcast while this activity is between onStart and
     * onStop. It routes them through the same handler used for request code 50 in
     * onActivityResult.
     */
    private BroadcastReceiver webVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            onWebVerificationResult(intent);
        }
    };

    /**
     * Failure callback of the account creation request. Callers pass progressLayout as
     * responseView, so logging the failure also hides the progress overlay.
     */
    private void onAccountAvailableError(@NonNull RiderActivity activity, View responseView, APIError error) {
        logSignUpFailure(activity, error, responseView);
    }

    /**
     * Prefills the form from the launch intent. It runs after setupListeners in onCreate, so a
     * deeplinked phone country replaces the default country set there instead of being overwritten
     * by it.
     */
    private void handleIntentExtras() {
        if (getIntent().hasExtra("profile_deeplink_extra")) {
            profileDeeplink = getIntent().getParcelableExtra("profile_deeplink_extra");
            // After the extra is removed, later reads of the intent no longer see the deeplink;
            // the parsed object stays in profileDeeplink.
            getIntent().removeExtra("profile_deeplink_extra");
            if (profileDeeplink.hasProfileData()) {
                // set defaults
                firstNameView.setText(profileDeeplink.getFirstName());
                lastNameView.setText(profileDeeplink.getLastName());
                setPhoneNumber(profileDeeplink.getPhoneNumber(), profileDeeplink.getCountryCode());
                // Email and password are prefilled only when they are active inputs. When
                // inactive, the fields stay disabled and show their inactive hints.
                if (!PlatformConfigManager.SignUpConfig.isEmailAndPasswordInactive()) {
                    emailView.setText(profileDeeplink.getEmail());
                    passwordView.setText(profileDeeplink.getPassword());
                }
                updateFieldLabels();
            }
        } else if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO")) {
            // The phone details extra carries an already known number; its E.164 form and ISO
            // country go through setPhoneNumber, which splits them into the country picker and the
            // local digits.
            final PhoneDetails phoneDetails = resolveOrElse(() -> getPhoneDetailsFromIntent(), null);
            setPhoneNumber(phoneDetails.getE164Format(), phoneDetails.getISOCountryCode());
        }
    }

    /**
     * Returns Unit.INSTANCE because it backs a Kotlin function-typed callback in
     * initPaymentDelegates, and such a callback needs a Unit result from Java.
     */
    private Unit setProgressVisible(Boolean isVisible) {
        showProgress(isVisible);
        return Unit.INSTANCE;
    }

    /**
     * The consent screen runs only when the local configuration lists at least one consent type,
     * and it returns under request code 28. There, onActivityResult reads the check response back
     * from SignUpViewModel, so callers must store the response there before calling this.
     */
    private void routeAfterValidation(@NonNull CheckNewAccountValidResponse response) {
        RiderConfigurationConsentType riderConfigurationConsentType = (LocalRiderConfigurationRepository.getInstance(this).getRiderConfigurationConsentType());
        if (riderConfigurationConsentType != null && !riderConfigurationConsentType.getRiderConfigurationConsentType().isEmpty()) {
            launchActivityForResult(new Intent(this, ConsentManagerIntroActivity.class), 28);
        } else {
            onConsentCompleted(response);
        }
    }


    private void openCountryPicker() {
        openCountrySearch();
    }

    private static Boolean isIdmLoginEnabled() {
        return LoginNavigator.getLoginConfigState().hasGoogleIntegration();
    }

    /**
     * Shows the phone verification error dialog with a support message filled from the captured
     * name, phone, email, app version, device info and city id. Its progress callback hides the
     * keyboard and shows the overlay while the dialog's action runs, and hides the overlay when
     * the action finishes.
     */
    private void showPhoneVerificationError(APIError error) {
        DialogUtils.showPhoneVerificationError(this,
                getString(R.string.verify_phone_email_signup,
                        firstName,
                        lastName,
                        phoneNumber,
                        email,
                        ClientUtil.getAppVersion(this),
                        ClientUtil.getDeviceInfo(this),
                        getCityId()),
                (PhoneVerificationGeneralError) error,
                new ProgressCallback() {

                    @Override
                    public void onStart() {
                        KeyboardUtils.hideKeyboard(SignUpActivity.this);
                        showProgress(true);
                    }

                    @Override
                    public void onFinish() {
                        showProgress(false);
                    }

                },
                (dialog, which) -> onNoOpDialogClick(dialog, which));

    }

    private Boolean isSignUpTypeOtp() {
        return LocalRiderConfigurationRepository.getInstance(this).getSignUpConfigurations().getSignUpType().equals("otp");
    }

    /**
     * Builds the home activity intent after account creation and launches it once a device
     * location is available. Only non-empty messages and links, and a non-null announcement, are
     * attached, so the home screen can test for the presence of an extra.
     */
    private void startMapAfterSignUp(@NonNull final RiderActivity activity,
                                     String welcomeMessage,
                                     String wavAppMessage,
                                     String webLink,
                                     String appLink,
                                     Announcement emailVerificationAnnouncement,
                                     View responseView) {
        final Class<?> homeActivityClass = SettingsManager.getInstance(this).getHomeActivityClass();

        final Intent intent = new Intent(this, homeActivityClass);
        // NEW_TASK together with CLEAR_TASK removes this sign-up screen and everything below it,
        // so back does not return to the form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (!TextUtils.isEmpty(welcomeMessage)) {
            intent.putExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA", welcomeMessage);
        }

        if (!TextUtils.isEmpty(wavAppMessage)) {
            intent.putExtra("via.rider.activities.MapActivity.WAV_MESSAGE_EXTRA", wavAppMessage);
        }

        if (!TextUtils.isEmpty(webLink)) {
            intent.putExtra("via.rider.activities.MapActivity.WAV_APP_WEB_URL_EXTRA", webLink);
        }

        if (!TextUtils.isEmpty(appLink)) {
            intent.putExtra("via.rider.activities.MapActivity.WAV_APP_PACKAGE_EXTRA", appLink);
        }

        if (emailVerificationAnnouncement != null) {
            intent.putExtra("via.rider.activities.MapActivity.EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA", emailVerificationAnnouncement);
        }

        // This flag is set on every launch from this method, whatever messages are attached.
        intent.putExtra("via.rider.activities.MapActivity.AFTER_SIGNUP", true);

        final LocationProvider locationProvider = LocationProvider.getInstance();
        // The launch is deferred to the location callback; startActivityWithLocation adds the
        // location and starts the intent from the given activity.
        locationProvider.requestLocation((LocationProvider.LocationCallback) location -> startActivityWithLocation(activity, intent, location));
    }

    private Boolean isLoginByUsernameEnabled() {
        return LocalRiderConfigurationRepository.getInstance(this).getSignUpConfigurations().isEnableLoginByUsername();
    }


    /**
     * Starts the server-driven web verification step described by the check response's env and
     * stage. On success, handleVerificationResponse opens the page; on failure,
     * onAccountCheckFailure hides progress and shows the error.
     */
    private void startWebVerification(@NonNull CheckNewAccountValidResponse response) {
        final InfraWebVerificationState webVerificationState = response.getWebViewState();

        final WebVerificationRequest request = new WebVerificationRequest(
                getRiderId(),
                webVerificationState.getEnv(),
                getCityId(),
                webVerificationState.getStage(),
                LocaleUtils.getLocale(this),
                null,
                this::onAccountCheckFailure,
                verificationResponse -> handleVerificationResponse(response, verificationResponse)
        );

        request.send();

    }

    private static void onNoOpDialogClick(DialogInterface dialog, int which) {
        // Do nothing
    }

    private List getSignUpHiddenAccountFields() {
        return LocalRiderConfigurationRepository.getInstance(this).getSignUpConfigurations().getHiddenAccountFields();
    }

    /**
     * When email and password are inactive, sets both placeholders to the inactive hints and
     * disables both fields. Otherwise it shows the normal prompts and re-enables them, because
     * setFieldEnabled disables a field when its second argument is true.
     */
    private void updateEmailAndPasswordHints() {
        final boolean emailAndPasswordInactive = PlatformConfigManager.SignUpConfig.isEmailAndPasswordInactive();
        emailView.setPlaceholder(getString(emailAndPasswordInactive ? R.string.hint_email_inactive : R.string.prompt_email));
        passwordView.setPlaceholder(getString(emailAndPasswordInactive ? R.string.hint_password_inactive : R.string.password_hint));

        setFieldEnabled(emailView, emailAndPasswordInactive, true);
        setFieldEnabled(passwordView, emailAndPasswordInactive, true);
    }

    /**
     * True when the sign-up configuration lists any hidden field; bindViews calls it through
     * resolveOrElse with FALSE as the fallback value.
     */
    private Boolean hasHiddenAccountFields() {

        return LocalRiderConfigurationRepository.getInstance(this).getSignUpConfigurations().getHiddenAccountFields().isEmpty() == false;


    }

    /**
     * Resets all four labels, using the inactive wording for email and password when those fields
     * are inactive. It is called on every focus change and after each prefill.
     */
    private void updateFieldLabels() {
        firstNameView.setLabel(getString(R.string.prompt_first_name));
        lastNameView.setLabel(getString(R.string.prompt_last_name));
        emailView.setLabel(getString(PlatformConfigManager.SignUpConfig.isEmailAndPasswordInactive() ? R.string.hint_email_inactive : R.string.prompt_email));
        passwordView.setLabel(getString(PlatformConfigManager.SignUpConfig.isEmailAndPasswordInactive() ? R.string.hint_password_inactive : R.string.password_hint));

    }

    /**
     * When the keyboard appears, replays onFocusChange for the focused input so the scroll view
     * brings that field into view. Only fields in inputFields are checked, so an excluded field
     * gets no scroll. The method always returns false.
     */
    private boolean onSoftKeyboardVisibilityChanged(final boolean isVisible, final int softKeyboardHeightPx) {
        // Scroll to field which gained focus when soft keyboard becomes visible.
        if (isVisible) {
            for (View field : inputFields) {
                if (field.hasFocus()) {
                    onFocusChange(field, true);
                }
            }
        }

        return false;
    }

    /**
     * Both outcomes of the commuter benefits request continue to handleAccountValidResponse. A
     * failed request passes null, so the verification bundle then carries no benefit bins.
     */
    private void onAccountAvailableWithBenefits(final CheckNewAccountValidResponse response, final GetCommuterBenefitsResponse commuterBenefitsResponse) {
        handleAccountValidResponse(response, commuterBenefitsResponse);
    }

    private void onAccountAvailableFailed(final CheckNewAccountValidResponse response, APIError error) {
        handleAccountValidResponse(response, null);
    }

    private void onNoConnectionRetry(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }

    /**
     * Billing-NONE path without phone verification: builds RiderInfo with no payment method and
     * creates the account at the given location.
     */
    private void onLocationForAccountCheck(CheckNewAccountValidResponse checkAccountValidResponse, Location location) {
        final RiderInfo info = buildRiderInfo(checkAccountValidResponse, null);
        requestAccountCreation(this, info, LocationUtils2.toViaLatLng(location), progressLayout, null, false);
    }

    private void onNoConnectionDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }

    /**
     * Runs when the rider confirms the missing-agreements alert. It colors each missing
     * agreement's checkbox with the negative color and every other one black, then refreshes the
     * whole list so the rider sees which boxes still need checking.
     */
    private void onAgreementsMissingConfirmed(List missingAgreements, DialogInterface dialog, int which) {
        nextButton.setClickable(true);
        for (Agreement agreementInfo : agreementsViewModel.getAgreements()) {
            if (missingAgreements.contains(agreementInfo)) {
                agreementInfo.setCheckboxColor(
                        ContextCompat.getColor(this, R.color.color_variations_negative50));
            } else {
                agreementInfo.setCheckboxColor(Color.BLACK);
            }
        }
        //noinspection ConstantConditions
        agreementsList.getAdapter().notifyDataSetChanged();
    }

    private Boolean isOtpSignUp() {
        return LocalRiderConfigurationRepository.getInstance(this).getSignUpConfigurations().getSignUpType().equals("otp");
    }

    private String getPhoneE164FromIntent() {
        return ((PhoneDetails) getIntent().getSerializableExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO")).getE164Format();
    }

    /**
     * Final step after account and city are loaded: launches the home screen and makes Next
     * clickable again. The WAV message uses getMessageForWav when it is non-empty and falls back
     * to getWavMessage otherwise. For example, an empty message-for-WAV and a WAV message of "x"
     * pass "x". Returns Unit for the Kotlin use-case callback.
     */
    private Unit onCreateAccountSuccess(@NonNull final RiderActivity activity, CreateAccountResponse response, View responseView, SignupAccountResult result) {
        startMapAfterSignUp(activity,
                response.getMessage(),
                isEmpty(response.getMessageForWav()) ? response.getWavMessage() : response.getMessageForWav(),
                response.getWebLink(),
                response.getAppLink(),
                response.getEmailVerificationAnnouncement(),
                responseView);

        if (nextButton != null) {
            nextButton.setClickable(true);
        }

        return Unit.INSTANCE;
    }

    /**
     * Runs for paid billing once phone checks are settled. With a web payment processor
     * configured, it starts web payment init, passing whether the billing type is OPTIONAL, and
     * creates the account from the init callback. Otherwise it hides progress and opens the
     * add-payment screen with the verification bundle under request code 1.
     */
    private void proceedAfterAccountCheck(CheckNewAccountValidResponse checkAccountValidResponse, GetCommuterBenefitsResponse commuterBenefitsResponse) {
        Boolean isWebPaymentProcessor = resolveOrElse(() -> isWebPaymentProcessor(), FALSE);

        if (isWebPaymentProcessor) {
            addPaymentViewModel.initWebPayment(this, webPaymentProcessor,
                    buildAccountInfo(checkAccountValidResponse),
                    null,
                    null,
                    null,
                    null,
                    null,
                    checkAccountValidResponse.getBillingType() == BillingType.OPTIONAL,
                    init -> onPaymentInitCallback(checkAccountValidResponse, init),
                    true
            );
        } else {
            showProgress(false);
            openAddPaymentMethod(buildVerificationBundle(checkAccountValidResponse, commuterBenefitsResponse));
        }
    }

    /**
     * Only a response reporting success logs the SMS verification and opens code entry under
     * request code 376, with triggeredByRider false. An unsuccessful response changes nothing on
     * screen.
     */
    private void onSmsVerificationSuccess(Bundle extras, VerificationResponse verificationResponse) {
        logger.debug("SMSVerification: response received");
        if (verificationResponse.isSuccess()) {
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new VerificationAnalyticsLog(false, VerificationType.SMS, PhoneVerificationFlow.CREATE_PROFILE, getAnalyticsFlow()));
            // show next activity
            boolean triggeredByRider = false;
            openEnterVerificationCode(extras, triggeredByRider);
        }
    }

    /**
     * Hides progress, then the catch clauses sort what handleError throws. A
     * PhoneVerificationGeneralError gets the dedicated dialog, and any other Throwable falls back
     * to showing the API error without a dismiss handler.
     */
    private void onSmsVerificationError(APIError e) {
        logger.debug("SMSVerification: error received");
        showProgress(false);
        try {
            handleError(e, AccessFromScreenEnum.SignUp);
        } catch (PhoneVerificationGeneralError phoneVerificationGeneralError) {
            // Phone verification general errors get a dedicated dialog
            showPhoneVerificationError(e);
        } catch (Throwable r) {
            showApiError(e, null);
        }
    }

    /**
     * Hides the keyboard and shows progress, then loads the city. The account check is sent from
     * the city-load callback, together with the overrideBlockSignup intent extra, which defaults
     * to false.
     */
    private void checkAvailability() {
        KeyboardUtils.hideKeyboard(this);
        showProgress(true);
        final boolean overrideBlockSignup = getIntent().getBooleanExtra("overrideBlockSignup", false);
        loadCity(cityLoaded -> requestCheckAccount(overrideBlockSignup, cityLoaded),
                new RequestFailureInvestigation(getClass(), "checkAvailability"),
                false,
                RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS,
                null);
    }

    private static void smoothScrollToPosition(ScrollView view, int currentEmailPlusTop) {
        view.smoothScrollTo(0, currentEmailPlusTop);
    }

    /**
     * Returns false as soon as one field has non-null text that is blank after trimming, such as "
     * ". A field whose text is null counts as filled, and an empty inputFields yields true.
     */
    private boolean allFieldsFilled() {
        for (PlexInputFieldView field : inputFields) {
            final CharSequence text = field.getText();
            if (text != null && text.toString().trim().length() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Change handler for every field in inputFields. Email edits drop the suspicious-email
     * override, password edits check for a visibility switch, and every edit recomputes whether
     * Next is enabled. The empty reason makes a disabled button's description fall back to the
     * password hint.
     */
    private void onFieldTextChanged(PlexInputFieldView editText, String text) {
        if (editText.equals(emailView)) {
            // Reset suspicious Email when user edits his email
            overrideSuspiciousEmail = FALSE;
        }
        if (editText.equals(passwordView)) {
            onPasswordVisibilityToggled();
        }
        updateSubmitButton(allFieldsFilled(), "");
    }

    /**
     * Phone verification starts only when the server asks for it and the E.164 number is not
     * already registered in the rider model; otherwise the flow moves on to payment setup.
     */
    private void handleAccountValidResponse(CheckNewAccountValidResponse response, GetCommuterBenefitsResponse commuterBenefitsResponse) {
        if (response.isShouldVerifyPhone() && !(ViaRiderApplication.getInstance().getRiderModel().isPhoneRegistered(getPhoneDetails().getE164Format()))) {
            startPhoneVerification(buildVerificationBundle(response, commuterBenefitsResponse));
        } else {
            proceedAfterAccountCheck(response, commuterBenefitsResponse);
        }
    }

    private void onPrivacyPolicyClicked(View view) {
        openPrivacyPolicy();
    }

    /**
     * Sends the request that creates the account from the built RiderInfo and location. Success
     * goes to onAccountCreated with the same activity, location, view, profile id and web-payment
     * flag; failure goes to onAccountAvailableError.
     */
    private void requestAccountCreation(@NonNull final RiderActivity activity,
                                        @NonNull final RiderInfo riderInfo,
                                        final ViaLatLng lat,
                                        final View responseView,
                                        final String paymentProviderProfileId,
                                        final boolean isWebPaymentProcessor) {
        final CheckAvailabilityRequest request = new CheckAvailabilityRequest(riderInfo,
                activity.getRiderId(),
                activity.getCityId(),
                lat,

                createAccountResponse -> onAccountCreated(activity,
                        createAccountResponse,
                        lat,
                        responseView,
                        paymentProviderProfileId,
                        isWebPaymentProcessor),
                errorResponse -> onAccountAvailableError(activity, responseView, errorResponse), getAnalyticsFlow());
        request.setFailureInvestigation(new RequestFailureInvestigation(getClass(), "onAccountAvailable"));
        request.send();
    }

    /**
     * Submits the form when the phone field reports a value equal to the IME next action, so the
     * keyboard's next key acts like the Next button.
     */
    private void onImeActionNext(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            onNextClicked();
        }
    }

    /**
     * Applies an external login integration's disabled fields. Each known key disables its field
     * and shows the explanation text, while null or unknown keys are ignored. The phone key
     * disables phoneLayout rather than the number input itself.
     */
    private void applyDisabledAccountFields(List<DisabledAccountFields> disabledAccountFieldsList) {
        for (DisabledAccountFields disabledAccountFields : disabledAccountFieldsList) {
            if (disabledAccountFields.getKey() != null) {
                switch (disabledAccountFields.getKey()) {
                    case "first_name":
                        disableFieldWithExplanation(firstNameView, disabledAccountFields.getExplanationText());
                        break;

                    case "last_name":
                        disableFieldWithExplanation(lastNameView, disabledAccountFields.getExplanationText());
                        break;

                    case "email":
                        disableFieldWithExplanation(emailView, disabledAccountFields.getExplanationText());
                        break;

                    case "phone":
                        disableFieldWithExplanation(phoneLayout, disabledAccountFields.getExplanationText());
                        break;

                    case "password":
                        disableFieldWithExplanation(passwordView, disabledAccountFields.getExplanationText());
                        break;
                }
            }
        }
    }

    private void onTermsOfUseClicked(View view) {
        openTermsOfUse();
    }

    /**
     * The second argument means disable. True turns the field off for enabled, focus and touch
     * focus, and also for clicks when isClickable is true; false turns them back on.
     */
    private void setFieldEnabled(View field, boolean isEnabled, boolean isClickable) {
        field.setEnabled(!isEnabled);
        if (isClickable) {
            field.setClickable(!isEnabled);
        }
        field.setFocusable(!isEnabled);
        field.setFocusableInTouchMode(!isEnabled);
    }

    private PhoneDetails getPhoneDetailsFromIntent() {
        return (PhoneDetails) getIntent().getSerializableExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO");
    }

    /**
     * Keeps the TalkBack description in step with the enabled state. A disabled button describes
     * the given reason, or the password hint text when no reason is given.
     */
    private void updateSubmitButton(boolean enabled, String disabledReason) {
        if (enabled) {
            nextButton.setEnabled(true);
            nextButton.setContentDescription(getString(R.string.talkback_signup_btn_enabled));
        } else {
            nextButton.setEnabled(false);
            if (!TextUtils.isEmpty(disabledReason)) {
                nextButton.setContentDescription(String.format(getString(R.string.talkback_signup_btn_disabled), disabledReason));
            } else {
                nextButton.setContentDescription(String.format(getString(R.string.talkback_signup_btn_disabled), getString(R.string.password_hint)));
            }
        }
    }

    /**
     * Adds the location to the intent through LocationUtils2, under this activity's simple class
     * name, and launches it from the given activity. Being static, it reads state only from its
     * arguments.
     */
    private static void startActivityWithLocation(@NonNull final RiderActivity activity, final Intent intent, final Location location) {
        final Intent finalIntent = LocationUtils2.withLocation(intent, location, activity.getClass().getSimpleName());
        activity.launchActivity(finalIntent, true);
    }

    /**
     * The subscribe answer may be null when the subscription widget is off, and the current
     * suspicious-email override goes with every contact details object built here.
     */
    private ContactDetails buildContactDetails(String email, String phoneNumber, PhoneDetails phoneDetails) {
        return new ContactDetails(email, phoneNumber, phoneDetails, shouldSubscribeEmail(), overrideSuspiciousEmail);
    }


    private void onErrorDialogDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }

    /**
     * Reads the entry point for the impression log from the launch intent. It defaults to
     * Unavailable when the intent, its extras or the key is absent.
     */
    private LoginScreenEntryPoint getLoginEntryPoint() {
        LoginScreenEntryPoint entryPoint = LoginScreenEntryPoint.Unavailable;

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT")) {
            entryPoint = (LoginScreenEntryPoint) getIntent().getSerializableExtra("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT");
        }

        return entryPoint;
    }

    private void onAccountCheckFailure(final APIError error) {
        showProgress(false);
        showApiError(error, (dialog, which) -> onErrorDialogDismissed(dialog, which));
    }

    @Nullable
    private ExternalLoginDetails getExternalLoginDetails() {
        return (ExternalLoginDetails) getIntent().getSerializableExtra("external_login_details_extra");
    }

    /**
     * Both the page URL and the success redirect URL are required; if either is empty, progress is
     * hidden and a server error alert is shown. Otherwise WebVerificationActivity opens under
     * request code 50, carrying the check response and phone details so they come back with the
     * result, with broadcast results turned on.
     */
    private void handleVerificationResponse(final CheckNewAccountValidResponse checkAccountValidResponse, final WebVerificationResponse verificationResponse) {
        if (TextUtils.isEmpty(verificationResponse.getUrl()) || TextUtils.isEmpty(verificationResponse.getSuccessRedirectUrl())) {
            // No URL to open
            showProgress(false);
            logger.error("VerificationResponse: no URLs specified");
            DialogUtils.showAlert(this, getString(R.string.error_server));

        } else {
            // Found URL to open, so do that
            logger.debug("VerificationResponse: opening web verification page");

            // Uses a double-brace initializer, an anonymous Intent subclass whose initializer adds
            // the extras. The allowed JavaScript domains are copied into an ArrayList for
            // putStringArrayListExtra, or sent as null when absent.
            final Intent intent = new Intent(this, WebVerificationActivity.class) {{
                putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", verificationResponse.getUrl());
                putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", verificationResponse.getTitle());
                putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_WEBVIEW_TYPE", verificationResponse.getWebViewType());
                putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_REDIRECT_URL", verificationResponse.getSuccessRedirectUrl());
                putExtra("via.rider.activities.WebVerificationActivity.EXTRA_CHECK_ACCOUNT_VALID_RESPONSE", checkAccountValidResponse);
                putExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS", getPhoneDetails());
                putExtra("via.rider.activities.WebVerificationActivity.EXTRA_BROADCAST_RESULTS", true);
                putStringArrayListExtra("via.rider.activities.BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS", verificationResponse.getJavaScriptAllowedDomains() != null ? new ArrayList<>(verificationResponse.getJavaScriptAllowedDomains()) : null);
                putExtra("via.rider.activities.WebVerificationActivity.EXTRA_MPARTICLE_SCREEN_SOURCE", "signup_info_screen");

            }};

            launchActivityForResult(intent, 50);
        }

    }

    /**
     * Collects what the later sign-up screens read: profile image, account info, suspicious-email
     * override, commuter benefit bins, proposal deeplink, promo code, phone details, subscription
     * choice, external login and IDM flags, RiderInfo, billing type, payment screen texts and
     * consent types. The same bundle serves real and fake phone verification and the add-payment
     * screen.
     */
    private Bundle buildVerificationBundle(
            @NonNull final CheckNewAccountValidResponse checkAccountValidResponse,
            @Nullable final GetCommuterBenefitsResponse commuterBenefitsResponse) {

        Bundle extras = new Bundle();
        final String profileImage;
        // Prefer the image selected in the picker
        final String selectedImageFromPicker = getIntent().getStringExtra("selected_image");
        if (isEmpty(selectedImageFromPicker)) {
            profileImage = ImagePickerUtil.getDefaultImage(this, profileImageSeed);
        } else {
            profileImage = selectedImageFromPicker;
        }

        // Save the selected image
        extras.putString("selected_image", profileImage);
        extras.putParcelable("via.rider.activities.CreditCardActivity.ACCOUNT_INFO", buildAccountInfo(checkAccountValidResponse));
        if (overrideSuspiciousEmail != null) {
            extras.putBoolean("via.rider.activities.CreditCardActivity.OVERRIDE_SUSPICIOUS_EMAIL", overrideSuspiciousEmail);
        }
        // Bins are added only when the benefits response exists and has at least one bin, so a
        // failed or empty lookup sends none.
        if (commuterBenefitsResponse != null && commuterBenefitsResponse.getCBBins() != null && !commuterBenefitsResponse.getCBBins().isEmpty()) {
            extras.putStringArrayList("via.rider.activities.CreditCardActivity.EXTRA_COMMUTER_BENEFIT_BINS", (ArrayList<String>) commuterBenefitsResponse.getCBBins());
        }
        if (getIntent() != null && getIntent().hasExtra("proposal_deeplink_extra")) {
            extras.putParcelable("proposal_deeplink_extra", getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }
        if (profileDeeplink != null && !TextUtils.isEmpty(profileDeeplink.getPromoCode())) {
            extras.putString("via.rider.activities.CreditCardActivity.EXTRA_PROMO_CODE", profileDeeplink.getPromoCode());
        }
        extras.putSerializable("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", getPhoneDetails());

        // The subscription choice is written only when the widget is enabled, because
        // shouldSubscribeEmail returns null otherwise.
        if (PlatformConfigManager.SignUpConfig.isSubscribeEmailEnabled()) {
            extras.putBoolean("via.rider.activities.CreditCardActivity.EXTRA_SUBSCRIBE_EMAIL", shouldSubscribeEmail());
        }

        if (getIntent().hasExtra("external_login_details_extra")) {
            extras.putSerializable("external_login_details_extra", getIntent().getSerializableExtra("external_login_details_extra"));
        }
        // The IDM flag is copied from the launch intent, defaulting to false when absent.
        extras.putBoolean("is_idm_login_extra", getIntent().getBooleanExtra("is_idm_login_extra", false));

        extras.putSerializable("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT", buildRiderInfo(checkAccountValidResponse, null));
        extras.putSerializable("via.rider.activities.EnterVerificationCodeActivity.EXTRA_BILLING_TYPE", checkAccountValidResponse.getBillingType());
        extras.putString("via.rider.activities.CreditCardActivity.EXTRA_ABOVE_PM_TEXT", checkAccountValidResponse.getAboveCreditCardText());
        extras.putString("via.rider.activities.CreditCardActivity.EXTRA_BELOW_PM_TEXT", checkAccountValidResponse.getBelowCreditCardText());
        extras.putSerializable("via.rider.activities.CreditCardActivity.EXTRA_CONSENT_TYPES", signUpViewModel.getConsentTypes());

        return extras;
    }

    /**
     * Adds the chosen or default profile image to the given activity's own intent and returns that
     * same intent object, for AccountCreationViewModel.
     */
    private Intent buildIntentWithImage(@NonNull final Activity activity) {
        final Intent intent = activity.getIntent();
        final Bundle bundle = new Bundle();
        final String profileImage;
        final String selectedImageFromPicker = activity.getIntent().getStringExtra("selected_image");
        if (isEmpty(selectedImageFromPicker)) {
            profileImage = ImagePickerUtil.getDefaultImage(this, profileImageSeed);
        } else {
            profileImage = selectedImageFromPicker;
        }

        bundle.putString("selected_image", profileImage);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Opens country search seeded with the currently selected country; the choice returns under
     * request code 2.
     */
    private void openCountrySearch() {
        final Intent intent = new Intent(this, CountrySearchActivity.class);
        intent.putExtra("original.country.extra", countryCodePicker.getSelectedCountry());
        launchActivityForResult(intent, 2);
    }

    /**
     * Turns the checkbox into a subscribe answer, true when the checked state differs from the
     * inverted flag. With the normal label, checked gives true. With the inverted label, checked
     * gives false and unchecked gives true.
     */
    private Boolean shouldSubscribeEmail() {
        // If the widget should not be shown, do not respond
        if (!PlatformConfigManager.SignUpConfig.isSubscribeEmailEnabled()) {
            return null;
        }

        final Boolean defaultValue = PlatformConfigManager.SignUpConfig.isSubscribeEmailInverted();
        final boolean currentValue = subscribeEmailCheckbox.isChecked();

        return defaultValue != currentValue;
    }

    /**
     * Records the failure as a custom analytics property, hides responseView, logs the error,
     * shows it on the given activity and makes Next clickable. The throw is caught at once by its
     * own catch clause, so every error passed in reaches that handling.
     */
    private void logSignUpFailure(@NonNull final RiderActivity activity, APIError e, View responseView) {
        AnalyticsLogger.logCustomProperty("Sign up failed", "error", e.getMessage());
        responseView.setVisibility(View.GONE);
        try {
            throw e;

        } catch (final APIError error) {
            logger.error("CreditCardActivity.OnCreateAccountError APIError: " + error.getClass() + ": " + error.getMessage());
            activity.showApiError(e, null);
            if (nextButton != null) {
                nextButton.setClickable(true);
            }
        }
    }

    /**
     * Hides the view for each known key. A null or empty list, and unknown or null keys, change
     * nothing. Unlike the loop in bindViews, it only changes visibility and leaves inputFields
     * alone.
     */
    private void applyHiddenAccountFields(List<HiddenAccountFields> hiddenAccountFieldsList) {
        if (!ListUtils.isEmpty(hiddenAccountFieldsList)) {
            for (HiddenAccountFields hiddenAccountFields : hiddenAccountFieldsList) {
                if (hiddenAccountFields.getKey() != null) {
                    switch (hiddenAccountFields.getKey()) {
                        case "first_name":
                            firstNameView.setVisibility(View.GONE);
                            break;

                        case "last_name":
                            lastNameView.setVisibility(View.GONE);
                            break;

                        case "email":
                            emailView.setVisibility(View.GONE);
                            break;

                        case "phone":
                            phoneLayout.setVisibility(View.GONE);
                            break;

                        case "password":
                            passwordView.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Handles the created account. It logs sign-up analytics, adding billing analytics only when a
     * payment provider profile id is present, and passes the response and the image-carrying
     * intent to AccountCreationViewModel. It then loads account and city for the location; that
     * callback opens the home screen.
     */
    private void onAccountCreated(@NonNull final RiderActivity activity, CreateAccountResponse response, ViaLatLng lat, View responseView, String paymentProviderProfileId,
                                  boolean isWebPaymentProcessor) {
        if (paymentProviderProfileId != null) {
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new SignUpAnalyticsLog(paymentProviderProfileId, getAnalyticsFlow(), LoginScreenEntryPoint.SignUp));
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new BillingSignUpAnalyticsLog(isWebPaymentProcessor,
                    false,
                    "Success",
                    "onSuccess",
                    "",
                    "",
                    "",
                    "Billing",
                    AccessFromScreenEnum.SignUp,
                    paymentProviderProfileId,
                    true, false, "null"));
        } else {
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new SignUpAnalyticsLog(getAnalyticsFlow(), LoginScreenEntryPoint.SignUp));
        }
        new ViewModelProvider(activity)
                .get(AccountCreationViewModel.class).handleAccountCreated(this,
                        response,
                        activity.credentialsRepository,
                        activity.userHelpInfoRepository,
                        activity.loginEmailRepository,
                        buildIntentWithImage(activity),
                        ViaLogger.getLogger(activity.getClass()),
                        activity.userPhotoRepository);

        getAccountAndCityUseCase.execute(lat, result -> onCreateAccountSuccess(activity, response, responseView, result));

        // User data loading starts on GlobalScope, so it is not bound to this activity's lifecycle
        // and keeps running after this screen is cleared.
        loadUserDataUseCase.execute(GlobalScope.INSTANCE);


    }

    /**
     * Collects web payment errors from addPaymentViewModel in the activity's lifecycle scope. The
     * delegate shows each error and toggles the progress overlay through setProgressVisible, so
     * initViewModels must run first.
     */
    private void initPaymentDelegates() {
        new CollectDelegatesRunner(this, LifecycleOwnerKt.getLifecycleScope(this), ObjectLists.singletonList(
                new WebPaymentErrorDelegate(
                        this,
                        addPaymentViewModel.getWebPaymentErrors(),
                        null,
                        isVisible -> setProgressVisible(isVisible)

                )

        )).start();
    }

    /**
     * Both view models are scoped to this activity and survive configuration changes;
     * signUpViewModel keeps the account check response while the consent screen is open.
     */
    private void initViewModels() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        signUpViewModel = viewModelProvider.get(SignUpViewModel.class);
        addPaymentViewModel = viewModelProvider.get(AddPaymentMethodOnSignupViewModel.class);
    }


    /**
     * Finds and configures every view, then works out from configuration which fields are shown,
     * hidden or disabled, and builds inputFields. It runs first in onCreate because later setup
     * reads these views. setupAgreements also runs here, creating agreementsViewModel before
     * updateTermsVisibility reads it.
     */
    private void bindViews(Bundle savedInstanceState) {

        accountInfoLayout = findViewById(R.id.llAccountInfo);

        progressLayout = findViewById(R.id.progress_layout);
        bottomSignUpLayout = findViewById(R.id.rlBottomSignUpView);
        subscribeEmailContainer = findViewById(R.id.llSubscribeEmailContainer);
        subscribeEmailCheckbox = findViewById(R.id.cbSubscribeEmail);
        goToLoginView = findViewById(R.id.tvGoToLogin);

        nextButton = findViewById(R.id.toolbar_button);
        nextButton.setText(getString(R.string.next));
        nextButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Next starts disabled; the field change listeners enable it once allFieldsFilled holds.
        nextButton.setEnabled(false);

        firstNameView = findViewById(R.id.firstNameSignupView);
        firstNameView.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.FIRST_NAME);
        lastNameView = findViewById(R.id.lastNameSignupView);
        lastNameView.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.LAST_NAME);
        emailView = findViewById(R.id.emailSignupView);
        emailView.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.EMAIL);
        setupEmailField(emailView);
        phoneLayout = findViewById(R.id.llPhoneNumber);
        countryCodePicker = findViewById(R.id.countryCodePickerView);
        countryCodePicker.setOnCountryCodeClicked(() -> openCountryPicker());

        phoneNumberView = findViewById(R.id.phoneNumberInputFieldView);
        phoneNumberView.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.NUMBER);
        phoneNumberView.setPlaceholder(getString(R.string.phone_number));
        passwordView = findViewById(R.id.passwordSignupView);
        setupPasswordField(passwordView);
        signUpScrollView = findViewById(R.id.sign_up_form);
        termsLayout = findViewById(R.id.llTermsTalkBack);
        termsOfUseButton = findViewById(R.id.btnTermsOfUse);
        privacyPolicyButton = findViewById(R.id.btnPrivacyPolicy);
        agreementsList = findViewById(R.id.rvAgreements);

        updateFieldLabels();
        setupAgreements();

        if (PlatformConfigManager.SignUpConfig.isSubscribeEmailEnabled()) {
            subscribeEmailContainer.setVisibility(View.VISIBLE);
            subscribeEmailCheckbox.setChecked(PlatformConfigManager.SignUpConfig.isSubscribeEmailDefaultChecked());
            // The label wording follows the inverted flag, which shouldSubscribeEmail also uses to
            // turn the checkbox state into an answer.
            subscribeEmailCheckbox.setText(PlatformConfigManager.SignUpConfig.isSubscribeEmailInverted() ? R.string.signup_do_not_subscribe_email : R.string.signup_subscribe_email);
        } else {
            subscribeEmailContainer.setVisibility(View.GONE);
        }

        // The go-to-login link is shown unless IDM login, an external login or OTP sign-up is active,
        // and always when login by username is enabled.
        if (!resolveOrElse(() -> isIdmLoginEnabled(), FALSE) &&
                !getIntent().hasExtra("external_login_details_extra") &&
                !resolveOrElse(() -> isSignUpTypeOtp(), FALSE) ||
                resolveOrElse(() -> isLoginByUsernameEnabled(), FALSE)) {
            goToLoginView.setVisibility(View.VISIBLE);
            goToLoginView.setOnClickListener(this);
        } else {
            goToLoginView.setVisibility(View.GONE);
        }

        updatePasswordPlaceholder();

        // With no hidden-field configuration, or on an external login, inputFields holds the names
        // plus email and password, or only the names when those are inactive. The phone field is
        // never in the list on this path, so it does not gate Next.
        final List hiddenAccountFieldsList = resolveOrElse(() -> getSignUpHiddenAccountFields(), null);
        if (hiddenAccountFieldsList == null || getIntent().hasExtra("external_login_details_extra")) {

            inputFields = unmodifiableList(PlatformConfigManager.SignUpConfig.isEmailAndPasswordInactive() ?
                    Arrays.asList(firstNameView, lastNameView) :
                    Arrays.asList(firstNameView, lastNameView, emailView, passwordView));
        } else {
            // Otherwise every input starts in a mutable list and each configured hidden key
            // removes its field. Phone and password are hidden here too, while names and email are
            // hidden later by applyHiddenAccountFields.
            inputFields = new ArrayList<>(Arrays.asList(firstNameView,
                    lastNameView,
                    emailView,
                    passwordView,
                    phoneNumberView));

            for (Object hiddenAccountFieldsObj : hiddenAccountFieldsList) {
                HiddenAccountFields hiddenAccountFields = ((HiddenAccountFields) hiddenAccountFieldsObj);
                if (hiddenAccountFields.getKey() != null) {
                    switch (hiddenAccountFields.getKey()) {
                        case "first_name":
                            inputFields.remove(firstNameView);
                            break;

                        case "last_name":
                            inputFields.remove(lastNameView);
                            break;

                        case "email":
                            inputFields.remove(emailView);
                            break;

                        case "phone":
                            phoneLayout.setVisibility(View.GONE);
                            inputFields.remove(phoneNumberView);
                            break;

                        case "password":
                            passwordView.setVisibility(View.GONE);
                            inputFields.remove(passwordView);
                            break;
                    }
                }
            }
        }

        // For external logins, the integration matched by the login's account service name decides
        // which fields are disabled or hidden. A null or missing step on the way leaves the form
        // unchanged.
        if (getIntent().hasExtra("external_login_details_extra")) {
            GetRiderConfigurationResponse riderConfiguration = LocalRiderConfigurationRepository.getInstance(this).getRiderConfiguration();
            if (riderConfiguration != null) {
                Map<String, Integration> integrationMap = riderConfiguration.getIntegrations();
                if (integrationMap != null && integrationMap.size() > 0) {
                    String servicesCode = ((ExternalLoginDetails) getIntent().getSerializableExtra("external_login_details_extra")).getAccountServiceName();
                    if (integrationMap.containsKey(servicesCode)) {
                        Integration integration = integrationMap.get(servicesCode);
                        if (integration != null) {
                            List<DisabledAccountFields> disabledAccountFieldsList = integration.getDisabledAccountFields();
                            if (!ListUtils.isEmpty(disabledAccountFieldsList)) {
                                applyDisabledAccountFields(disabledAccountFieldsList);
                            }

                            List<HiddenAccountFields> integrationHiddenAccountFields = integration.getHiddenAccountFields();
                            applyHiddenAccountFields(integrationHiddenAccountFields);
                        }
                    }
                }
            }
        } else {
            if (resolveOrElse(() -> hasHiddenAccountFields(), FALSE)) {
                applyHiddenAccountFields(LocalRiderConfigurationRepository.getInstance(this).getSignUpConfigurations().getHiddenAccountFields());
            }
        }

        // Terms are shown only when agreements are absent; agreementsViewModel already exists
        // because setupAgreements ran above.
        updateTermsVisibility();

        initHeader(savedInstanceState);

        // The initial TalkBack description names the first name field, since Next starts disabled.
        nextButton.setContentDescription(String.format(getString(R.string.talkback_signup_btn_disabled), firstNameView.getLabel().toString()));

        setupFieldChangeListeners();
        // Logged as coming from a deeplink when the intent still carries the profile deeplink extra.
        // Here bindViews runs before handleIntentExtras reads and removes it.
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new SignUpScreenImpressionAnalyticsLog(getIntent().hasExtra("profile_deeplink_extra"), getAnalyticsFlow(), getLoginEntryPoint()));


        // Runs after inputFields and the labels are set, and disables email and password when they
        // are inactive.
        updateEmailAndPasswordHints();

        // Show message if required info is missing and we want to display it to Rider.
        String missingDetailsMessage = (String) getIntent().getSerializableExtra("missing_details_message");
        if (!TextUtils.isEmpty(missingDetailsMessage)) {
            DialogUtils.showAlert(this, missingDetailsMessage);
        }

    }


    /**
     * Shared by the broadcast receiver and request code 50. A result holding a check response
     * stores it in SignUpViewModel, where the consent result under code 28 reads it, and continues
     * to routing. Any other result, including null data, only hides progress.
     */
    private void onWebVerificationResult(Intent data) {

        if (data != null && data.hasExtra("via.rider.activities.WebVerificationActivity.EXTRA_CHECK_ACCOUNT_VALID_RESPONSE")) {
            webVerificationCompleted = true;
            final CheckNewAccountValidResponse checkAccountValidResponse = (CheckNewAccountValidResponse) data.getSerializableExtra("via.rider.activities.WebVerificationActivity.EXTRA_CHECK_ACCOUNT_VALID_RESPONSE");
            signUpViewModel.setCheckAccountValidResponse(checkAccountValidResponse);
            routeAfterValidation(checkAccountValidResponse);
        } else {
            showProgress(false);
        }
    }

    /**
     * When offline, shows the connection dialog and returns false; the legal links open only when
     * this returns true.
     */
    private boolean checkConnectivity() {
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this, null);
            return false;
        }
        return true;
    }

    /**
     * The add-payment screen returns under request code 1, where onActivityResult only hides
     * progress.
     */
    private void openAddPaymentMethod(Bundle creditCardExtras) {
        Intent intent = AddPaymentMethodOnSignupActivity.createLaunchIntent(this, creditCardExtras);
        launchActivityForResult(intent, 1);
    }

    private Boolean isWebPaymentProcessor() {
        return getConfigurationRepository().getAppConfigurationMap().isWebPaymentProcessor();
    }

    /**
     * Opens code entry for the CREATE_PROFILE flow under request code 376, whose result only hides
     * progress here.
     */
    private void openEnterVerificationCode(Bundle extras, final boolean triggeredByRider) {
        final Intent intent = new Intent(this, EnterVerificationCodeActivity.class);
        intent.putExtras(extras);
        intent.putExtra("triggered_by_rider", triggeredByRider);
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW", PhoneVerificationFlow.CREATE_PROFILE);
        launchActivityForResult(intent, 376);
    }

    /**
     * Web payment path: creates the account at the device location, with the initialized payment
     * method in RiderInfo. The null profile id makes onAccountCreated log only the plain sign-up
     * event.
     */
    private void onPaymentInitLocation(CheckNewAccountValidResponse checkAccountValidResponse, PaymentMethodForInit init, Location location) {
        final RiderInfo info = buildRiderInfo(checkAccountValidResponse, init);
        requestAccountCreation(this, info, LocationUtils2.toViaLatLng(location), progressLayout, null, false);
    }

    /**
     * Builds the agreements list from AgreementsViewModel, or hides it when there are none.
     * Checkbox changes are stored in the view model, which onNextClicked later asks for missing
     * agreements and buildRiderInfo for accepted ones. Info taps open the agreement page only when
     * its URL is valid.
     */
    private void setupAgreements() {
        agreementsViewModel = new ViewModelProvider(this).get(AgreementsViewModel.class);
        if (!agreementsViewModel.hasAgreements()) {
            logger.debug("No agreement details - hiding list");
            agreementsList.setVisibility(View.GONE);
        } else {
            final int agreementTextColor = ContextCompat.getColor(this, R.color.colorPrimary);
            final AgreementsAdapter adapter = new AgreementsAdapter(
                    agreementsViewModel.getAgreements(),
                    agreementTextColor,
                    new AgreementsAdapter.AgreementsListener() {
                        @Override
                        public void onAgreementChecked(Agreement agreementInfo, boolean isChecked) {
                            agreementsViewModel.setAgreementChecked(agreementInfo, isChecked);
                        }

                        @Override
                        public void onAgreementInfoClicked(final Agreement agreementInfo) {
                            if (AgreementUtils.hasValidUrl(agreementInfo)) {
                                final AgreementInfoClickAnalyticsLog log = new AgreementInfoClickAnalyticsLog(AccessFromScreenEnum.SignUpInfo, agreementInfo);
                                AnalyticsTracker.getInstance(SignUpActivity.this).trackAnalyticsLog(log);
                                Intent agreementWebViewIntent = new Intent(SignUpActivity.this, GenericWebViewActivity.class) {{
                                    putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", agreementInfo.getAgreementDetails().getUrl());
                                    putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", agreementInfo.getAgreementDetails().getTitle());
                                }};
                                launchActivity(agreementWebViewIntent);
                            } else {
                                logger.debug("Not opening agreement URL because URL is invalid");
                            }
                        }
                    });

            agreementsList.setAdapter(adapter);
            // The agreements shown are also saved to AgreementsSharedPrefs, and only when the list
            // exists.
            AgreementsSharedPrefs.Companion.getInstance(this).setAgreementsData(agreementsViewModel.getAgreements());
        }
    }

    /**
     * Waits for a device location before creating the account with the initialized payment method;
     * returns Unit for the Kotlin callback.
     */
    private Unit onPaymentInitCallback(CheckNewAccountValidResponse checkAccountValidResponse, PaymentMethodForInit init) {
        LocationProvider.getInstance().requestLocation((LocationProvider.LocationCallback) location -> onPaymentInitLocation(checkAccountValidResponse, init, location));
        return Unit.INSTANCE;
    }


    /**
     * Logs sign-up entry and continues. It is reached directly when no consent screen is needed,
     * or after the consent screen returns OK.
     */
    private void onConsentCompleted(@NonNull CheckNewAccountValidResponse checkAccountValidResponse) {
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new SignUpEntryAnalyticsLog(getAnalyticsFlow(), LoginScreenEntryPoint.SignUp));
        onConsentCompletedInner(checkAccountValidResponse);
    }

    /**
     * Web verification runs only when the response has a web view state with non-empty env and
     * stage; on that path the response is stored later, in onWebVerificationResult. Otherwise it
     * is stored now and routed. In both cases Next becomes clickable again as soon as the step
     * starts.
     */
    private void onCheckAccountValid(CheckNewAccountValidResponse checkAccountValidResponse) {
        if (checkAccountValidResponse.getWebViewState() != null && !TextUtils.isEmpty(checkAccountValidResponse.getWebViewState().getEnv()) &&
                !TextUtils.isEmpty(checkAccountValidResponse.getWebViewState().getStage())) {
            startWebVerification(checkAccountValidResponse);
        } else {
            signUpViewModel.setCheckAccountValidResponse(checkAccountValidResponse);
            routeAfterValidation(checkAccountValidResponse);
        }

        nextButton.setClickable(true);
    }

    /**
     * For the name and email fields, when credentials should be requested and the view is an
     * EditText that does not show the soft keyboard on focus, asks for credential hints.
     */
    private void maybeShowSoftKeyboard(@NonNull View view) {
        int viewId = view.getId();
        if (viewId == R.id.emailSignupView || viewId == R.id.firstNameSignupView || viewId == R.id.lastNameSignupView) {
            if (shouldRequestCredentials() && view instanceof EditText) {
                boolean isShowingKeyboard = ((EditText) view).getShowSoftInputOnFocus();
                if (!isShowingKeyboard) {
                    requestCredentialHints();
                }
            }
        }
    }

    private void onAccountErrorDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }

    /**
     * Fake verification skips the SMS and opens code entry directly with the same bundle.
     * Otherwise a code is sent to the captured phoneNumber with the selected country's phone code,
     * so onNextClicked must already have set phoneNumber.
     */
    private void startPhoneVerification(final Bundle bundle) {
        if (settingsManager.isFakeVerificationEnabled()) {
            logger.debug("SMSVerification: fake verification mechanism");
            boolean triggeredByRider = false;
            openEnterVerificationCode(bundle, triggeredByRider);
        } else {
            PhoneVerificationService.getInstance(this)
                    .sendVerificationCode(phoneNumber,
                            countryCodePicker.getSelectedCountry().getPhoneCode(),
                            VerificationType.SMS,
                            verificationResponse -> onSmsVerificationSuccess(bundle, verificationResponse),
                            apiError -> onSmsVerificationError(apiError));
        }
    }

    /**
     * Yes on the suspicious-email dialog: sets the override and reruns the whole availability
     * check, so the request now carries it.
     */
    private void onSuspiciousEmailConfirmed(final DialogInterface dialog, final int which) {
        nextButton.setClickable(true);
        overrideSuspiciousEmail = TRUE;
        checkAvailability(); // re-check availability with suspicious email override
    }

    /**
     * Assembles RiderInfo from the account info snapshot, current phone details, the optional
     * payment method, external login details, accepted agreements and consent types. The payment
     * method is null when the account is created without web payment.
     */
    @NonNull
    private RiderInfo buildRiderInfo(final CheckNewAccountValidResponse checkAccountValidResponse, @Nullable PaymentMethodForInit paymentMethodForInit) {
        AccountInfoParcel accountInfoParcel = buildAccountInfo(checkAccountValidResponse);

        signUpViewModel.getConsentTypes();
        return new RiderInfo(new PersonName(accountInfoParcel.getFirstName(), accountInfoParcel.getLastName(), null),
                buildContactDetails(accountInfoParcel.getEmail(), accountInfoParcel.getCellPhone(), getPhoneDetails()),
                accountInfoParcel.getPassword(),
                null,
                null, null, paymentMethodForInit, getExternalLoginDetails(),
                agreementsViewModel.getAcceptedAgreements(), signUpViewModel.getConsentTypes()
        );
    }

    /**
     * No on the suspicious-email dialog: clears the override and puts focus and the keyboard on
     * the email field for editing.
     */
    private void onSuspiciousEmailRejected(final DialogInterface dialog, final int which) {
        nextButton.setClickable(true);
        overrideSuspiciousEmail = FALSE;
        emailView.requestFocus();
        KeyboardUtils.showKeyboard(this);
    }

    /**
     * When email and password are inactive, dismissing the account-exists error also finishes this
     * screen.
     */
    private void onAccountExistsDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
        if (PlatformConfigManager.SignUpConfig.isEmailAndPasswordInactive()) {
            finish();
        }
    }

    /**
     * Selects the country and gives the phone field a formatter for that country's phone code, so
     * the displayed digits follow the new country's format.
     */
    private void setCountryCode(Country country) {
        logger.debug("setCountryCode getPhoneCode: " + country.getPhoneCode());
        countryCodePicker.setSelectedCountry(country);
        phoneNumberView.setVisualTransformation(new PhoneNumberFormatter(countryCodePicker.getSelectedCountry().getPhoneCode()));
    }

    private void onGenericErrorDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }

    /**
     * Handles account check failures: logs them, hides progress and lets handleError show the
     * error, with its dismissal making Next clickable. The catch clauses sort what handleError
     * throws. A suspicious email gets a Yes/No dialog, an existing account gets an error dialog,
     * other API errors get their announcement or a generic error, and anything else just restores
     * Next.
     */
    private void onCheckAvailabilityError(APIError error) {
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new LoginErrorAnalyticsLog(error));
        showProgress(false);
        try {
            handleError(error, AccessFromScreenEnum.SignUp, (dialog, which) -> onAccountErrorDismissed(dialog, which));

        } catch (final SuspiciousEmail suspiciousEmail) {
            logger.debug("SUSPICIOUS_EMAIL_CHECK, error = " + suspiciousEmail.getMessage());
            DialogUtils.showConfirmDialog(this, error.getMessage(), getString(R.string.yes),
                    (dialog, which) -> onSuspiciousEmailConfirmed(dialog, which),
                    getString(R.string.no_edit),
                    (dialog, which) -> onSuspiciousEmailRejected(dialog, which), false);

        } catch (final AccountExistsError accountExistsError) {
            logger.error("SignUpActivity.checkAvailability.ErrorListener APIError: accountExistsError", accountExistsError);
            showApiError(accountExistsError, (dialog, which) -> onAccountExistsDismissed(dialog, which));

        } catch (final APIError apiError) {
            // See if we need to display a dialog with the special announcement.
            if (AnnouncementDialogHelper.showAnnouncement(this,
                    apiError.getAnnouncement(),
                    new AnnouncementDialogHelper.SynchronousCallbackWrapper<Boolean>(false) {
                        @Override
                        public void deliverResult(Boolean result) {
                            super.deliverResult(result);
                            // Allow the user to try to change a value, regardless of how only the modal was dismissed.
                            nextButton.setClickable(true);
                        }
                    },
                    progressLayout)) {
                logger.error("SignUpActivity.checkAvailability.ErrorListener APIError announcement: " + apiError.getClass() + ":" + apiError.getAnnouncement().getBody());
                nextButton.setClickable(true);
            } else {
                logger.error("SignUpActivity.checkAvailability.ErrorListener APIError: " + apiError.getClass() + ":" + apiError.getMessage());
                showApiError(apiError, (dialog, which) -> onGenericErrorDismissed(dialog, which));
            }
        } catch (final Throwable throwable) {
            nextButton.setClickable(true);
        }
    }

    /**
     * Splits a full number into country and local digits. A missing plus sign is added,
     * libphonenumber parses the country calling code, and the country comes from the ISO code when
     * given or from that calling code otherwise. For example, "15551234567" with no ISO code
     * becomes "+15551234567" with code "+1", and the field gets "5551234567".
     */
    private void setPhoneNumber(@Nullable final String phoneNumber, @Nullable final String isoCountryCode) {
        logger.debug("setPhoneNumber phoneNumber: " + phoneNumber + ";countryCode: " + isoCountryCode);
        if (!TextUtils.isEmpty(phoneNumber)) {
            final String normalizedPhoneNumber = phoneNumber.startsWith("+") ? phoneNumber : "+" + phoneNumber;
            logger.debug("setPhoneNumber normalizedNumber: " + normalizedPhoneNumber);
            String code = "";
            try {
                code = "+" + PhoneNumberUtil.getInstance().parse(normalizedPhoneNumber, null).getCountryCode();

            } catch (final Exception ex) {
            }
            final Country country = TextUtils.isEmpty(isoCountryCode) ?
                    CountryUtils.getCountryByPhoneCode(this, code) :
                    CountryUtils.getCountryByIso(this, isoCountryCode);

            setCountryCode(country);

            String digits = "";
            for (char c : normalizedPhoneNumber.substring(code.length()).toCharArray()) {
                digits = digits.concat(Character.toString(c));
            }
            phoneNumberView.setText(digits);

        } else if (!TextUtils.isEmpty(isoCountryCode)) {
            final Country country = CountryUtils.getCountryByIso(this, isoCountryCode);
            setCountryCode(country);
        }
    }

    /**
     * Sends the account check built from the snapshot fields, current phone details, external
     * login details, the block-signup override and the accepted agreements. The loaded-city flag
     * is only logged.
     */
    private void requestCheckAccount(final boolean overrideBlockSignup, final boolean supportedCitiesShown) {
        final PhoneDetails phoneDetails = getPhoneDetails();
        final ContactDetails contactDetails = buildContactDetails(email, phoneNumber, phoneDetails);
        logger.debug("SMSVerification: get city response = " + supportedCitiesShown);
        CreateAccountRequest request = new CreateAccountRequest(contactDetails, password, new PersonName(firstName, lastName, ""), getRiderId(), getCityId(),
                getExternalLoginDetails(),
                overrideBlockSignup,
                agreementsViewModel.getAcceptedAgreements(),
                response -> onCheckAccountValid(response),
                error -> onCheckAvailabilityError(error),
                getAnalyticsFlow());
        request.send();
    }

    /**
     * Each listener captures its own field, so onFieldTextChanged knows which input changed. Only
     * fields in inputFields get one.
     */
    private void setupFieldChangeListeners() {
        for (PlexInputFieldView plexInputFieldView : inputFields) {
            plexInputFieldView.setOnChange(text -> onFieldTextChanged(plexInputFieldView, text));
        }

    }

    /**
     * Wires focus, click and keyboard handling. It requests stored credentials when allowed,
     * otherwise it focuses the first name after 150 ms. It also sets the default country (which
     * handleIntentExtras may replace), masks the password and makes the phone field's next action
     * submit.
     */
    private void setupListeners() {
        firstNameView.setOnFocusChangeListener(this);
        lastNameView.setOnFocusChangeListener(this);
        emailView.setOnFocusChangeListener(this);
        phoneNumberView.setOnFocusChangeListener(this);

        passwordView.setOnFocusChangeListener(this);
        nextButton.setOnClickListener(this);
        termsOfUseButton.setOnClickListener(view1 -> onTermsOfUseClicked(view1));
        termsOfUseButton.setPaintFlags(termsOfUseButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyButton.setOnClickListener(view -> onPrivacyPolicyClicked(view));
        privacyPolicyButton.setPaintFlags(privacyPolicyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (shouldRequestCredentials()) {
            requestCredentials(accountInfoLayout);
        } else {

            focusFieldDelayed(firstNameView, 150);
        }

        setCountryCode(CountryUtils.getDefaultCountry(this));
        passwordView.setVisualTransformation(new PasswordVisualTransformation());
        phoneNumberView.setImeActionPlexInputField(PlexInputFieldView.ImeActionPlexInputField.NEXT);
        phoneNumberView.setOnKeyEvent(keyCode -> onImeActionNext(keyCode));

        if (PlatformConfigManager.ProfileConfig.isKeyboardListenerEnabled()) {
            KeyboardUtils2.addListener(this, softKeyboardListener);
        }
    }

    /**
     * The generic terms and privacy links appear only when there are no explicit agreements to
     * check; onResume calls this again.
     */
    public void updateTermsVisibility() {
        if (agreementsViewModel != null && agreementsViewModel.hasAgreements()) {
            termsLayout.setVisibility(View.GONE);
        } else {
            termsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getScreenName() {
        return "signup";
    }

    /**
     * The logo view must be found before super.initHeader runs, and it gets the default logo click
     * listener.
     */
    @Override
    protected void initHeader(final Bundle savedInstanceState) {
        logoView = findViewById(R.id.ivDefaultLogo);
        logoView.setOnClickListener(defaultLogoClickListener);
        super.initHeader(savedInstanceState);
    }

    /**
     * When the password field's transformation has just switched from masking to none, announces
     * the password for TalkBack one piece of the split at a time. It then remembers the current
     * transformation for the next call. It runs on each password text change.
     */
    public void onPasswordVisibilityToggled() {
        if (passwordView != null && passwordView.getVisualTransformation() == null && passwordTransformation != null) {
            for (String letter : passwordView.getText().split("")) {
                passwordView.announceForAccessibility(letter);
            }
        }
        passwordTransformation = passwordView.getVisualTransformation();
    }

    /**
     * While loading, hides the logo and shows the placeholder, and does the reverse afterwards;
     * skipped until both views exist.
     */
    @Override
    protected void updateDefaultLogoVisibility(final boolean isLoading) {
        super.updateDefaultLogoVisibility(isLoading);
        if (logoView != null && logoPlaceholder != null) {
            logoView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            logoPlaceholder.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    /**
     * Copies the snapshot fields plus the check response's payment screen texts, Braintree key and
     * billing type; onNextClicked must have set the fields first.
     */
    protected AccountInfoParcel buildAccountInfo(CheckNewAccountValidResponse checkAccountValidResponse) {
        return new AccountInfoParcel(firstName,
                lastName,
                email,
                phoneNumber,
                password,
                checkAccountValidResponse.getAboveCreditCardText(),
                checkAccountValidResponse.getBelowCreditCardText(),
                checkAccountValidResponse.getBraintreePublicKey(),
                checkAccountValidResponse.getBillingType());
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_signup;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Picks the back button's TalkBack text by whether this screen was started from login.
     */
    @Override
    protected int getNavigationDescriptionRes() {
        final boolean startedFromLogin = getIntent() != null && getIntent().getBooleanExtra("via.rider.activities.CommonSignUpActivity.EXTRA_START_FROM_LOGIN", false);
        return startedFromLogin ? R.string.talkback_back_to_login : R.string.talkback_back_to_login_signup;
    }

    /**
     * Continues after consent. For any billing type but NONE, it fetches commuter benefits when
     * online and goes straight on without them when offline. For NONE, Next is held unclickable;
     * offline shows a connection dialog whose retry restores it, while online either starts phone
     * verification or creates the account at the device location.
     */
    protected void onConsentCompletedInner(CheckNewAccountValidResponse checkAccountValidResponse) {
        if (!BillingType.NONE.equals(checkAccountValidResponse.getBillingType())) {
            if (ConnectivityUtils.isConnected(this)) {
                final CommuterBenefitsRequest request = new CommuterBenefitsRequest(null,
                        getCityId(),
                        getRiderId(),
                        response -> onAccountAvailableWithBenefits(checkAccountValidResponse, response),
                        errorResponse -> onAccountAvailableFailed(checkAccountValidResponse, errorResponse));
                request.send();
            } else {
                handleAccountValidResponse(checkAccountValidResponse, null);
            }
        } else {
            nextButton.setClickable(false);

            if (!ConnectivityUtils.isConnected(this)) {
                DialogUtils.showConnectionDialog(this, (dialog, which) -> onNoConnectionRetry(dialog, which));
                return;
            }

            if (checkAccountValidResponse.isShouldVerifyPhone() && !(ViaRiderApplication.getInstance().getRiderModel().isPhoneRegistered(getPhoneDetails().getE164Format()))) {
                startPhoneVerification(buildVerificationBundle(checkAccountValidResponse, null));

            } else {
                LocationProvider.getInstance().requestLocation((LocationProvider.LocationCallback) location -> onLocationForAccountCheck(checkAccountValidResponse, location));

            }
        }


    }

    /**
     * Submission entry point. Offline shows a dialog and stops; missing agreements show an alert,
     * log its impression and stop. Otherwise it logs the sign-up type, snapshots the fields and
     * starts the availability check.
     */
    public void onNextClicked() {
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this, (dialog, which) -> onNoConnectionDismissed(dialog, which));
            return;
        }

        final List missingAgreements = agreementsViewModel.getMissingAgreements();
        if (!missingAgreements.isEmpty()) {
            final String errorMessage = agreementsViewModel.getMissingAgreementsMessage();

            final String messageToDisplay = TextUtils.isEmpty(errorMessage) ? getString(R.string.agreement_default_error) : errorMessage;
            DialogUtils.showAlertDialog(SignUpActivity.this, messageToDisplay,
                    (dialog, which) -> onAgreementsMissingConfirmed(missingAgreements, dialog, which));

            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new AgreementMissingDialogImpressionAnalyticsLog(AccessFromScreenEnum.SignUpInfo,
                    agreementsViewModel.getMissingAgreementIds()));

            return;
        }


        final Boolean isOtpSignUpType = resolveOrElse(() -> isOtpSignUp(), FALSE);
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new SignUpSubmitAnalyticsLog(isOtpSignUpType ? "otp" : "email_password"));

        firstName = firstNameView.getText();
        lastName = lastNameView.getText();
        email = emailView.getText();

        // With the phone row visible, the number is the country phone code plus the typed digits,
        // normalized; for example "+1" and "5551234567" give the normalized form of
        // "+15551234567". With the row hidden, the E.164 number from the intent is used, falling
        // back to an empty string.
        if (phoneLayout.getVisibility() != View.GONE) {
            phoneNumber = CountryUtils.normalizePhoneNumber(countryCodePicker.getSelectedCountry().getPhoneCode() + phoneNumberView.getText());
        } else {
            phoneNumber = resolveOrElse(() -> getPhoneE164FromIntent(), "");
        }

        // Assigns the typed password, then replaces it with a generated one when it is empty, so a
        // hidden or inactive password field still sends a password.
        password = TextUtils.isEmpty(password = passwordView.getText()) ? EmailIntentBuilder.generatePassword() : password;

        checkAvailability();

    }

    /**
     * With the phone row visible, the details come from the selected country and the snapshot
     * phoneNumber, so they are complete only after onNextClicked. With the row hidden, the
     * intent's phone details are returned as given.
     */
    protected PhoneDetails getPhoneDetails() {
        if (phoneLayout.getVisibility() != View.GONE) {
            final Country selectedCountry = countryCodePicker.getSelectedCountry();
            return new PhoneDetails(selectedCountry.getIso(), phoneNumber, selectedCountry.getPhoneCode());
        } else {
            return (PhoneDetails) getIntent().getSerializableExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO");
        }
    }

    public void showProgress(boolean isShown) {
        progressLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    public void openPrivacyPolicy() {
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new LegalAgreementsOpenAnalyticsLog(EntryPoint.SignUp));

        if (checkConnectivity()) {
            final Intent intent = LegalAgreementsWebViewActivity.privacyPolicyIntent(SignUpActivity.this, localRiderConfigurationRepository);
            launchActivity(intent);
        }
    }

    public void openTermsOfUse() {
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new LegalAgreementsLinkAnalyticsLog(EntryPoint.SignUp));
        if (checkConnectivity()) {
            final Intent intent = LegalAgreementsWebViewActivity.termsOfUseIntent(SignUpActivity.this, localRiderConfigurationRepository);
            launchActivity(intent);
        }
    }

    /**
     * Starts the connection result's resolution under request code 9000 when it has one; otherwise
     * it only logs the error code.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
        logger.debug("onConnectionFailed()");
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                logger.error("connection failed: " + e);
            }
        } else {
            logger.debug("onConnectionFailed() with error: " + connectionResult.getErrorCode());
        }
    }

    /**
     * Request codes: 1 (add payment) and 376 (code entry) only hide progress. 2 applies a selected
     * country and focuses the phone field. 14 hides progress on cancel. 28 (consent) stores the
     * answers and resumes with the saved check response, or hides progress. 50 is the web
     * verification result. The base class receives every result afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                showProgress(false);
                break;

            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Country location = (Country) data.getSerializableExtra("result.selected.country.extra");
                    if (location != null) {
                        setCountryCode(location);
                        phoneNumberView.requestFocus();
                        KeyboardUtils.showKeyboard(this);
                    }
                }
                break;

            case 14:
                if (resultCode == Activity.RESULT_CANCELED) {
                    showProgress(false);
                }
                break;

            case 28:
                if (resultCode == Activity.RESULT_OK) {
                    // Both the saved check response and the result data are required before the
                    // consent answers are stored and the flow resumes.
                    if (signUpViewModel.getCheckAccountValidResponse() != null && data != null) {
                        signUpViewModel.setConsentAnswers((HashMap) data.getSerializableExtra("result_consent_data"));
                        onConsentCompleted(signUpViewModel.getCheckAccountValidResponse());
                    }
                } else {
                    showProgress(false);
                }
                break;

            case 50:
                onWebVerificationResult(data);
                break;

            case 376:
                showProgress(false);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvGoToLogin) {
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new GoToLoginAnalyticsLog(getAnalyticsFlow()));
            LoginNavigator.openLoginPage(this, progressLayout, LoginScreenEntryPoint.SignUp);
        }
        else if (viewId == R.id.toolbar_button) {
            // Next is made unclickable before submission so repeated taps do not start several
            // flows; the dismiss handlers and outcome callbacks make it clickable again.
            nextButton.setClickable(false);
            onNextClicked();
        }
    }

    /**
     * The order matters. Views come first because later steps read them, and view models come
     * before the payment delegates, which collect from addPaymentViewModel. Listeners come before
     * intent extras, so deeplinked values override the default country, and the credential request
     * check runs while the form is still empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(savedInstanceState);
        initToolbar();
        initViewModels();
        setupListeners();
        handleIntentExtras();
        initPaymentDelegates();

    }

    @Override
    protected void onDestroy() {
        // The keyboard listener is unregistered and dropped before the base teardown.
        KeyboardUtils2.removeListener(softKeyboardListener);
        softKeyboardListener = null;
        super.onDestroy();
    }

    /**
     * Refreshes labels on any focus change. On gaining focus, some fields schedule a scroll that
     * uses another view's bottom as the offset, for example twice the password field's bottom for
     * the email field. The handler then may request credential hints.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateFieldLabels();
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.lastNameSignupView:
                    scrollToView(signUpScrollView, firstNameView.getBottom());
                    break;

                case R.id.emailSignupView:
                    scrollToView(signUpScrollView, passwordView.getBottom() * 2);
                    break;

                case R.id.passwordSignupView:
                    scrollToView(signUpScrollView, phoneLayout.getBottom() * 2);
                    break;

                case R.id.cell_phone:
                    scrollToView(signUpScrollView, bottomSignUpLayout.getBottom() * 2);
                    break;
            }

            maybeShowSoftKeyboard(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTermsVisibility();
        updatePasswordPlaceholder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The verification receiver is registered only from onStart to onStop, so broadcasts sent
        // while this screen is stopped are not received by it.
        WebVerificationActivity.registerVerificationReceiver(this, webVerificationReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WebVerificationActivity.unregisterVerificationReceiver(this, webVerificationReceiver);
    }

    /**
     * Credentials are requested only when the base class allows it and first name, last name and
     * email are all empty.
     */
    @Override
    protected boolean shouldRequestCredentials() {
        return (super.shouldRequestCredentials() &&
                TextUtils.isEmpty(firstNameView.getText()) &&
                TextUtils.isEmpty(lastNameView.getText()) &&
                TextUtils.isEmpty(emailView.getText()));
    }

    /**
     * Posts the smooth scroll to run 150 ms later on the scroll view's message queue instead of
     * scrolling immediately.
     */
    public void scrollToView(final ScrollView scrollView, final int currentEmailPlusTop) {
        scrollView.postDelayed(() -> smoothScrollToPosition(scrollView, currentEmailPlusTop), 150);
    }

    /**
     * Fills names and email from a non-null credential, using the credential id as the email and
     * skipping empty parts. It then focuses the password if empty, else the phone if empty. With
     * no credential, it focuses the first name.
     */
    @Override
    protected void onCredentialLoaded(@Nullable Credential credential) {
        if (credential != null) {
            if (!TextUtils.isEmpty(credential.getGivenName())) {
                firstNameView.setText(credential.getGivenName());
            }
            if (!TextUtils.isEmpty(credential.getFamilyName())) {
                lastNameView.setText(credential.getFamilyName());
            }
            if (!TextUtils.isEmpty(credential.getId())) {
                emailView.setText(credential.getId());
            }
            if (TextUtils.isEmpty(passwordView.getText())) {
                focusFieldDelayed(passwordView, 150);
            } else if (TextUtils.isEmpty(phoneNumberView.getText())) {
                focusFieldDelayed(phoneNumberView, 150);
            }
            updateFieldLabels();
        } else {
            focusFieldDelayed(firstNameView, 150);
        }
    }

    /**
     * Also called from onResume, so the placeholder follows the current email-and-password
     * setting.
     */
    public void updatePasswordPlaceholder() {
        passwordView.setPlaceholder(getString(PlatformConfigManager.SignUpConfig.isEmailAndPasswordInactive() ?
                R.string.hint_password_inactive : R.string.password_hint));
    }
}
