/*
 * Takes the phone verification code, either typed by the rider or filled in from an SMS picked up
 * by the SMS Retriever API, and checks it locally in fake-verification mode or sends it to the
 * server. After a server success it may first pass through a web verification page, then
 * onCodeVerified and continueVerificationFlow route the rider by PhoneVerificationFlow: payment
 * setup or account creation for a new profile, a profile update for an edit, an existing-account
 * login or the sign-up screen. The progress overlay's visibility is shared state and also blocks
 * duplicate code submissions while a request is in flight. verificationType, triggeredByRider and
 * the single resend countdown carry state between the resend and call-me requests and the
 * analytics logs. The SMS receiver is registered in onCreate and the web-verification receiver in
 * onStart; they are released in onDestroy and onStop respectively.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.inject.Inject;

import isleofman.rider.R;
import kotlin.Unit;

import kotlinx.coroutines.GlobalScope;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountStore;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.LoginAttemptAnalyticsLog;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.SupportActionAnalyticsLog;
import via.rider.analytics.logs.authentication.VerificationAnalyticsLog;
import via.rider.analytics.logs.authentication.VerificationResultAnalyticsLog;
import via.rider.analytics.logs.billing.BillingSignUpAnalyticsLog;
import via.rider.builders.WebVerificationIntentBuilder;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.CustomTypefaceSpan;
import via.rider.components.support.EnterVerificationBottomSupportSheet;
import via.rider.components.verification.InputCodeView;
import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.features.authentication.login.PhoneVerificationService;
import via.rider.features.signup.AddPaymentMethodOnSignupActivity;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.signup.usecase.SignupAccountResult;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.entity.weblogin.ExistingRiderAccount;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.PhoneVerificationUserError;
import via.rider.frontend.network.ApiCallbacks;
import via.rider.frontend.request.CheckAvailabilityRequest;
import via.rider.frontend.request.PhoneVerificationRequest;
import via.rider.frontend.request.ProfileUpdateRequest;
import via.rider.frontend.request.WebVerificationRequest;
import via.rider.frontend.response.CreateAccountResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.frontend.response.VerificationResponse;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.entity.InfraWebVerificationState;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.LocaleUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.AccountCreationListener;
import via.rider.interfaces.ProgressCallback;
import via.rider.managers.ConfigurationHolder;
import via.rider.managers.SettingsManager;
import via.rider.model.MParticleLoginType;
import via.rider.model.PhoneVerificationFlow;
import via.rider.model.viewModel.AccountCreationViewModel;
import via.rider.model.viewModel.GoogleSignInViewModel;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.AnnouncementDialogHelper;
import via.rider.util.AppStartupHelper;
import via.rider.util.BidiUtils;
import via.rider.util.ClientUtil;
import via.rider.util.DialogUtils;
import via.rider.util.EmailIntentBuilder;
import via.rider.util.IdFormatter;
import via.rider.util.LocationProvider;
import via.rider.util.LocationUtils2;
import via.rider.util.PermissionsHelper;
import via.rider.util.SignInTracker;
import via.rider.util.TypefaceUtils;
import via.rider.util.login.LoginNavigator;

/**
 * Screen for entering the phone verification code.
 */
public class EnterVerificationCodeActivity extends InjectableVerificationActivity implements View.OnClickListener, InputCodeView.CodeEnteredListener {

    /**
     * Intent extra key for the RiderInfo used while creating a profile. getRiderInfo and
     * getRiderInfoForInit read it, and its payment method decides which signup billing analytics
     * are sent.
     */
    public static final String EXTRA_RIDER_INFO_FOR_INIT = "via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT";
    /**
     * Extra key for the BillingType. In the create-profile flow, a value that is present and not
     * NONE sends the rider to payment setup instead of straight to account creation.
     */
    public static final String EXTRA_BILLING_TYPE = "via.rider.activities.EnterVerificationCodeActivity.EXTRA_BILLING_TYPE";
    // used in the edit profile flow
    public static final String EXTRA_UPDATED_RIDER_INFO = "via.rider.activities.EnterVerificationCodeActivity.EXTRA_UPDATED_RIDER_INFO";

    private static final ViaLogger LOG = ViaLogger.getLogger(EnterVerificationCodeActivity.class);
    /**
     * Extra key for the PhoneVerificationFlow. When it is absent, getVerificationFlow returns
     * null, so continueVerificationFlow does nothing and getPhoneVerificationMessage returns an
     * empty string.
     */
    private static final String EXTRA_VERIFICATION_FLOW = "via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW";

    /**
     * Besides showing progress, its visibility acts as the in-flight flag that onNextClicked
     * checks. Any path that ends a code request has to hide it again, or later submissions are
     * ignored.
     */
    private RelativeLayout progressLayout;
    /**
     * Source of the code sent to the server and logged in analytics, and the target for a code
     * read from an SMS.
     */
    private InputCodeView codeInputView;
    private EnterVerificationBottomSupportSheet supportSheet;
    private CustomButton loginWithPasswordButton;
    private LinearLayout resendCodeLayout;
    /**
     * Starts from the "triggered_by_rider" intent extra, which is false when missing, and is set
     * to true once a rider-requested resend or call succeeds. It is only reported in the
     * verification result log.
     */
    private boolean triggeredByRider;
    /**
     * Holds the one active countdown. startResendTimer cancels the previous timer before creating
     * a new one, and onDestroy cancels it so no tick touches the views afterwards.
     */
    private CountDownTimer resendTimer;

    /**
     * Receives the permission results forwarded from onRequestPermissionsResult.
     */
    private PermissionsHelper permissionHelper = new PermissionsHelper();
    /**
     * Channel of the latest code request, SMS by default. requestNewCode replaces it before its
     * connectivity check, and it is saved and restored with the instance state so analytics report
     * the right channel after recreation.
     */
    private VerificationType verificationType = VerificationType.SMS;

    /**
     * Started on GlobalScope after each successful server verification, whether or not web
     * verification follows.
     */
    @Inject
    LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase;

    /**
     * Use case to get account details and city
     */
    @Inject
    protected GetAccountAndCityAfterSignupUseCase accountAndCityAfterSignupUseCase;

    private boolean webVerificationHandled;

    /**
     * Registered in onStart and unregistered in onStop, so a web verification result is handled
     * only while this screen is started. It acts only when both extras are present, and then
     * continues exactly as a direct server success does, through onCodeVerified.
     */
    private BroadcastReceiver webVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context aContext, Intent aIntent) {
            if (null != aIntent
                    && aIntent.hasExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_VERIFICATION_RESPONSE")
                    && aIntent.hasExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS")) {
                webVerificationHandled = true;
                // These are the same two keys that onWebUrlsResponse puts into the
                // WebVerificationActivity launch intent.
                onCodeVerified((VerificationResponse) aIntent.getSerializableExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_VERIFICATION_RESPONSE"),
                        (PhoneDetails) aIntent.getSerializableExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS"));
            }
        }
    };

    /**
     * Active only after startSmsRetriever succeeds. Broadcasts with another action or no extras
     * are ignored. SUCCESS tries to read the code, TIMEOUT is only logged, and any other status
     * code falls through the switch with no effect.
     */
    private BroadcastReceiver smsRetrieverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.debug("mSMSBroadcastReceiver called with intent.getAction():" + intent.getAction());
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                    LOG.debug("mSMSBroadcastReceiver called with status.getStatusCode():" + status.getStatusCode());
                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            // Get SMS message contents
                            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                            LOG.debug("mSMSBroadcastReceiver called with message");
                            if (message != null & codeInputView != null) {
                                try {
                                    // Extract the code from the message: a run of digits of the configured length
                                    Pattern p = Pattern.compile("\\d{" + getCodeLengthValue() + "}");
                                    LOG.debug("mSMSBroadcastReceiver called with pattern:" + p);
                                    Matcher matcher = p.matcher(message);
                                    LOG.debug("mSMSBroadcastReceiver called with matcher:" + matcher);
                                    // When nothing matches, the input is left untouched and the
                                    // receiver stays registered, so a later SMS can still fill the
                                    // code.
                                    if (matcher.find()) {
                                        String code = matcher.group(0);
                                        LOG.debug("mSMSBroadcastReceiver code found");
                                        if (!TextUtils.isEmpty(code)) {
                                            // Set the code in the input view and unregister the receiver
                                            codeInputView.setCode(code);
                                            // After the first code is applied, later SMS messages
                                            // are no longer received. The second unregister in
                                            // onDestroy is absorbed by the
                                            // IllegalArgumentException catch in
                                            // unregisterSmsReceiver.
                                            unregisterSmsReceiver();
                                        }
                                    }
                                } catch (PatternSyntaxException ex) {

                                    LOG.error("PatternSyntaxException " + ex);
                                }
                            }
                            break;
                        // A timeout is only logged and the retriever is not restarted, so the
                        // rider has to type the code by hand.
                        case CommonStatusCodes.TIMEOUT:
                            LOG.error("mSMSBroadcastReceiver CommonStatusCodes.TIMEOUT status: " + status);
                            break;
                    }
                }
            }
        }
    };

    /**
     * The layout, toolbar id and navigation icon below are read by the base activity to build the
     * screen.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.activity_verification_code;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    /**
     * Uses GONE rather than INVISIBLE. onNextClicked compares against VISIBLE, so either hidden
     * state allows a new submission.
     */
    public void setProgressVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the entered code when the announcement dialog is closed
     */
    private static class AnnouncementDialogCallback implements DefaultAnnouncementDialog.AnnouncementListener {

        /**
         * Holds a strong reference to the activity while the announcement dialog is shown.
         * Dismissing and skipping both reset the code input so the rider can type again.
         */
        private final EnterVerificationCodeActivity activity;

        AnnouncementDialogCallback(EnterVerificationCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnnouncementDismissed() {
            this.activity.clearCode();
        }

        @Override
        public void onAnnouncementSkipped() {
            this.activity.clearCode();
        }
    }

    /**
     * progressLayout is assigned before the input view is set up, because a complete code can
     * reach onNextClicked, which reads the overlay's visibility. initSupportSheet assigns the
     * sheet before starting the countdown that writes its timer text. The SMS retriever is started
     * first so listening begins as early as possible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerSmsRetriever();
        initProgressLayout();
        initInputCodeView();
        initSupportSheet();
        initLoginWithPasswordButton();
        readTriggeredByRider();
    }

    /**
     * When the intent or its extras are missing, the flag keeps its default of false.
     */
    private void readTriggeredByRider() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                triggeredByRider = args.getBoolean("triggered_by_rider", false);
            }
        }
    }

    private void initInputCodeView() {
        codeInputView = findViewById(R.id.inputCodeView);
        codeInputView.setCodeEnteredListener(this);
        // The code length falls back to 4 through getCodeLengthValue. The numeric-only flag falls
        // back to TRUE when the configuration cannot supply it.
        codeInputView.setup(getCodeLengthValue(), ObjectUtils.resolveOrElse(() -> isNumericCode(), Boolean.TRUE));
        codeInputView.requestInputFocus();
        resendCodeLayout = findViewById(R.id.llResendCode);
        // Tapping the resend row opens the support sheet through onClick and the R.id.llResendCode
        // case.
        resendCodeLayout.setOnClickListener(this);
        //show the phone number
        setPhoneNumberText(getPhoneE164());
    }

    private void initLoginWithPasswordButton() {
        loginWithPasswordButton = findViewById(R.id.tvLoginWithPassword);
        // The button is shown only when login by username is enabled (TRUE when unresolvable) and
        // no credentials are stored yet. Otherwise it is hidden and gets no click listener.
        if (ObjectUtils.resolveOrElse(() -> isLoginByUsernameEnabled(), Boolean.TRUE) && !credentialsRepository.getCredentials().isPresent()) {
            loginWithPasswordButton.setVisibility(View.VISIBLE);
            loginWithPasswordButton.setOnClickListener(this);
        } else {
            loginWithPasswordButton.setVisibility(View.GONE);
        }
    }

    private void initProgressLayout() {
        progressLayout = findViewById(R.id.progress_layout);
    }

    private void initSupportSheet() {
        supportSheet = findViewById(R.id.bottomSupportSheetContainer);
        supportSheet.setOnClickListener(this);
        // The resend options start disabled and unlock when this 30 000 ms countdown runs out.
        startResendTimer(30000L);
    }

    private void setPhoneNumberText(@NonNull String phoneNumber) {
        // Only the number's hash code is logged, so the phone number itself never reaches the log.
        LOG.debug("SMSVerification: setPhoneNumber: " + phoneNumber.hashCode());
        String message;
        if (BidiUtils.isRtlEnabled(getBaseContext())) {
            // change with hard-coded + symbol on the RTL languages so the number displays properly in the textView
            phoneNumber = phoneNumber.substring(1).concat("+");
        }
        message = getString(R.string.enter_code_header_text, phoneNumber);
        final CustomTextView subTitle = findViewById(R.id.tvScreenSubTitle);
        subTitle.setText(message);
    }

    /**
     * Builds three spans: light text before the number, medium weight on the number, and light
     * text after it. The offsets assume one separating character on each side of the number. For
     * seconds = 25 the medium span covers the two digits found by indexOf, which is the first
     * occurrence of "25" in the formatted text.
     */
    private void setTimerText(long seconds) {
        LOG.debug("SMSVerification: setTimerText: " + seconds);
        String text = getString(R.string.enter_code_timer_text, String.valueOf(seconds));
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new CustomTypefaceSpan(TypefaceUtils.getTypeface(this, R.string.typeface_light)), 0, text.length() - String.valueOf(seconds).length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new CustomTypefaceSpan(TypefaceUtils.getTypeface(this, R.string.typeface_medium)), text.indexOf(String.valueOf(seconds)), text.indexOf(String.valueOf(seconds)) + String.valueOf(seconds).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new CustomTypefaceSpan(TypefaceUtils.getTypeface(this, R.string.typeface_light)), text.indexOf(String.valueOf(seconds)) + String.valueOf(seconds).length() + 1, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        supportSheet.setTimerText(ssb);
    }

    /**
     * Copies every extra of this intent, including phone details, billing type and rider info, and
     * adds the SmsVerification entry point. This screen then finishes, so back does not return to
     * it.
     */
    private void navigateToSignUp() {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT", LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.SmsVerification);
        launchActivity(intent);
        finish();
    }

    /**
     * Reached from the toolbar button or from a complete code in onCodeEntered. When offline, only
     * the connection dialog appears and nothing is sent. Without phone details in the intent,
     * nothing happens in either mode.
     */
    private void onNextClicked() {
        // check internet available
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this, null);
            return;
        }

        // hide the keypad
        KeyboardUtils.hideKeyboard(this);

        // check user input & send verification request to server
        PhoneDetails phoneDetails = getPhoneDetails();
        // Fake mode checks the code on the device and sends no request, so the progress guard is
        // not used on this path.
        if (settingsManager.isFakeVerificationEnabled()) {
            LOG.debug("SMSVerification: fake verification mechanism");
            if (null != phoneDetails) {
                // with fake verification the code is 1234
                if (codeInputView.getCode().equals("1234")) {
                    // The phone number is stored on the rider model before continuing, the same as
                    // on the server-success path in onSendCodeResponse.
                    ViaRiderApplication.getInstance().getRiderModel().setPhoneNumber(phoneDetails.getE164Format());
                    trackVerificationResult(true, verificationType, true);
                    trackLoginAttempt(true);
                    continueVerificationFlow();
                } else {
                    // The dismiss handler clears the input so another attempt can be typed.
                    DialogUtils.showAlertDialog(this, getString(R.string.verify_phone_fake_error_msg), (dialog, which) -> onFakeErrorDismissed(dialog, which));
                }
            }
        } else if (progressLayout.getVisibility() != View.VISIBLE && null != phoneDetails) {
            // Showing the overlay before sending makes it block repeat submissions until a
            // response or error handler hides it. Credentials may be null for a rider who has not
            // signed in.
            setProgressVisible(true);
            new PhoneVerificationRequest(credentialsRepository.getCredentials().orElse(null),
                    phoneDetails.getE164Format(),
                    phoneDetails.getCountryPhoneCode(),
                    codeInputView.getCode(),
                    getTenantId(),
                    getClientDetails(),
                    verificationResponse -> onSendCodeResponse(phoneDetails, verificationResponse),
                    error -> onSmsVerificationError(phoneDetails, error), getAnalyticsFlow()).send();
        }
    }

    /**
     * Adapter for the Kotlin-style callback of getNetworkAsync. It hands the response to the
     * caller's callback and returns Unit.
     */
    private static Unit onAccountFetched(ExistingUserCallback aCallback, ApiCallbacks.ResponseWrapper<GetAccountResponse> wrapper) {
        aCallback.onAccountResponse(wrapper.getResponse());
        return Unit.INSTANCE;
    }

    /**
     * Fetch failures are only logged. No retry or message is added here beyond the retry policy in
     * fetchExistingAccount.
     */
    private static Unit logAccountFetchError(ApiCallbacks.ErrorWrapper wrapper) {
        LOG.error("getAccountRequest onErrorResponse", wrapper.getException());
        return Unit.INSTANCE;
    }

    /**
     * When the retriever fails to start, the failure is only logged. Automatic fill is then
     * unavailable, but typing the code still works.
     */
    private void registerSmsRetriever() {
        // The receiver for the retrieved SMS is registered only once the SMS retriever has started
        final Task<Void> task = SmsRetriever.getClient(getApplicationContext()).startSmsRetriever();
        task.addOnSuccessListener(this::onSmsRetrieverStarted);
        task.addOnFailureListener(e -> logRetrieverFailure(e));
    }

    private void onSmsRetrieverStarted(Void nothing) {
        // listen for the retrieved SMS so the code can be filled in automatically
        registerReceiver(smsRetrieverReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        LOG.debug("mSMSBroadcastReceiver SmsRetrieverClient OnSuccessListener called");
    }

    private static void logRetrieverFailure(Exception e) {
        LOG.error("mSMSBroadcastReceiver Failed to start retriever, exception " + e.getMessage());
    }

    /**
     * Called after a code is applied and again from onDestroy, including when the retriever never
     * started. The IllegalArgumentException that Android throws for a receiver that is not
     * registered is caught and logged.
     */
    private void unregisterSmsReceiver() {
        try {
            unregisterReceiver(smsRetrieverReceiver);
        } catch (IllegalArgumentException iae) {
            LOG.error("mSMSBroadcastReceiver receiver is already unregistered");
        }
    }

    /**
     * CREATE_PROFILE with a billing type other than NONE goes to the web payment flow or the
     * add-payment screen. CREATE_PROFILE without billing fetches the location and creates the
     * account. EDIT_PROFILE with updated rider info sends a profile update. Any other flow,
     * including null, does nothing, and the progress overlay keeps its current state.
     */
    private void continueVerificationFlow() {
        if (PhoneVerificationFlow.CREATE_PROFILE.equals(getVerificationFlow())) {
            if (getBillingType() != null && !getBillingType().equals(BillingType.NONE)) {
                // When the configuration cannot be resolved this defaults to FALSE, which selects
                // the in-app add-payment screen.
                if (ObjectUtils.resolveOrElse(() -> isWebPaymentProcessor(), Boolean.FALSE)) {
                    setProgressVisible(true);
                    // On error, onPhoneVerifiedError falls back to the add-payment screen. On
                    // success, onWebVerificationResponse starts the web signup.
                    new WebVerificationRequest(getClientDetails(),
                            null,
                            getTenantId(),
                            "add_payment_method",
                            LocaleUtils.getLocale(EnterVerificationCodeActivity.this),
                            null,
                            error -> onPhoneVerifiedError(error),
                            credentials -> onWebVerificationResponse(credentials)).send();
                } else {
                    openAddPaymentMethod();
                }
            } else {
                // The callback may receive a null location, which onLocationForPickup passes
                // through LocationUtils2.toViaLatLng.
                LocationProvider.getInstance().requestLocation(this::onLocationForPickup);
            }
        } else if (PhoneVerificationFlow.EDIT_PROFILE.equals(getVerificationFlow()) && getIntent().hasExtra(EXTRA_UPDATED_RIDER_INFO)) {
            // The result is returned to the caller in onProfileUpdated and is not used to continue
            // navigation from here.
            updateProfile((RiderProfile) getIntent().getSerializableExtra(EXTRA_UPDATED_RIDER_INFO));
        }
    }

    private void openAddPaymentMethod() {
        // All of this intent's extras are forwarded to the payment screen, which takes over the
        // rest of the signup, so this screen finishes.
        launchActivity(AddPaymentMethodOnSignupActivity.createLaunchIntent(this, getIntent().getExtras()));
        finish();
    }

    private void contactSupportByEmail() {
        // The support address falls back to an empty string when the configuration lacks one.
        // Stored credentials and device info are included in the email intent.
        Intent intent = EmailIntentBuilder.createSupportEmailIntent(credentialsRepository.getCredentials(), ObjectUtils.resolveOrElse(() -> getSupportMail(), ""), ClientUtil.getDeviceInfo(this));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing email app is handled, with a long toast. Other launch failures are
            // not caught here.
            Toast.makeText(this, getString(R.string.couldnt_start_email_app), Toast.LENGTH_LONG).show();
        }
    }

    private void onLocationForPickup(@Nullable Location location) {
        ViaLatLng pickup = LocationUtils2.toViaLatLng(location);
        // Signup straight from this screen: no promo message, no payment method triggered, and the
        // commuter flag is false.
        submitAccountRequest(this, getRiderInfo(), pickup, progressLayout, null, false, false);
    }

    @Nullable
    private BillingType getBillingType() {
        // Null when the extra is missing, and continueVerificationFlow treats that the same as no
        // billing.
        return (BillingType) getIntent().getSerializableExtra(EXTRA_BILLING_TYPE);
    }

    /**
     * aRiderActivity may be this screen or, from the web signup listener, another activity.
     * Connectivity, client details, tenant and the error dialog therefore come from it. When
     * offline, only a dialog is shown and the progress view is left as it is.
     */
    private void submitAccountRequest(RiderActivity aRiderActivity,
                                      RiderInfo aRiderInfo,
                                      ViaLatLng aPickup,
                                      View aProgressView,
                                      String promoMessage,
                                      boolean aTriggeredAddPaymentMethodPayment,
                                      boolean isCommuterBenefit) {
        // check internet available
        if (!ConnectivityUtils.isConnected(aRiderActivity)) {
            DialogUtils.showConnectionDialog(aRiderActivity, null);
            return;
        }
        // The response is handled as a CreateAccountResponse in onCreateAccountResponse. The
        // remaining arguments are captured and passed through unchanged to both outcomes.
        new CheckAvailabilityRequest(aRiderInfo, aRiderActivity.getClientDetails(), aRiderActivity.getTenantId(), aPickup, createAccountResponse -> onCreateAccountResponse(aRiderActivity, aPickup, aProgressView, promoMessage, aTriggeredAddPaymentMethodPayment, isCommuterBenefit, createAccountResponse),
                apiError -> onCreateAccountError(aRiderActivity, aProgressView, aTriggeredAddPaymentMethodPayment, isCommuterBenefit, apiError),
                getAnalyticsFlow()).setFailureInvestigation(new RequestFailureInvestigation(getClass(), "onAccountAvailable")).send();
    }

    /**
     * Billing analytics are sent only when the rider info in the given activity's intent has a
     * payment method. Sign-up failure is then always logged, the progress view hidden and the API
     * error shown on the given activity.
     */
    private void handleAccountCreateError(RiderActivity activity, APIError aApiError, View aProgressView, boolean aTriggeredAddPaymentMethodPayment, boolean isCommuterBenefit) {
        // getVoucherCode throws when rider info or payment method is missing, so this resolves to
        // an empty string instead.
        String voucherCode = ObjectUtils.resolveOrElse(() -> getVoucherCode(activity), "");
        if (null != getRiderInfoForInit(activity) && null != getRiderInfoForInit(activity).getPaymentMethodForInit()) {
            voucherCode = !TextUtils.isEmpty(voucherCode) ? voucherCode : "";
            // Each link of the chain is null-checked, so missing card details give false instead
            // of an exception.
            var hasCommuterBenefit = getRiderInfoForInit(activity).getPaymentMethodForInit().getCreditCardDetails() != null && getRiderInfoForInit(activity).getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails() != null && getRiderInfoForInit(activity).getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails().isCommuterBenefit();
            trackSignupBillingAnalytics(aTriggeredAddPaymentMethodPayment, voucherCode, hasCommuterBenefit, "Success", ObjectUtils.resolveOrElse(() -> getPaymentMethod(activity), null), "onError", "server", aApiError.getFrontendError(), isCommuterBenefit);
        }
        AnalyticsLogger.logCustomProperty("Sign up failed", "error", aApiError.getMessage());
        aProgressView.setVisibility(View.GONE);
        activity.showErrorDialog(aApiError, null);
    }

    /**
     * Throws when no rider info is present. Both callers, handleAccountCreateError for this and
     * getPaymentMethod, wrap the call in ObjectUtils.resolveOrElse.
     */
    private String getVoucherCode(RiderActivity activity) {
        return getRiderInfoForInit(activity).getPaymentMethodForInit().getVoucherCode();
    }

    private PaymentMethodForInit getPaymentMethod(RiderActivity activity) {
        return getRiderInfoForInit(activity).getPaymentMethodForInit();
    }

    /**
     * Reads from the given activity's intent, which may differ from this screen's, and returns
     * null when the extra is absent.
     */
    private RiderInfo getRiderInfoForInit(RiderActivity activity) {
        if (activity.getIntent().hasExtra(EXTRA_RIDER_INFO_FOR_INIT)) {
            return (RiderInfo) activity.getIntent().getSerializableExtra(EXTRA_RIDER_INFO_FOR_INIT);
        }
        return null;
    }

    /**
     * The context is fixed to "signup" and the Billing screen. When card details are missing, the
     * billing zip fields fall back to FALSE and the literal string "null".
     */
    private void trackSignupBillingAnalytics(boolean aTriggeredAddPaymentMethodPayment, String voucherCode, boolean isCommuterBenefit, String result, PaymentMethodForInit paymentMethod, String paymentSource, String paymentOrigin, String paymentError, boolean hasCommuterBenefit) {
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new BillingSignUpAnalyticsLog(aTriggeredAddPaymentMethodPayment,
                isCommuterBenefit,
                result,
                paymentSource,
                paymentOrigin,
                paymentError,
                "",
                voucherCode,
                "signup",
                null,
                null, false,
                AccessFromScreenEnum.Billing,
                hasCommuterBenefit,
                ObjectUtils.resolveOrElse(() -> hasBillingZip(paymentMethod), Boolean.FALSE),
                ObjectUtils.resolveOrElse(() -> getBillingZip(paymentMethod), "null")));
    }

    /**
     * Uses the BillingSignUpAnalyticsLog constructor with fewer fields. The zip fields have the
     * same fallbacks as in trackSignupBillingAnalytics.
     */
    private void trackSignupSuccessAnalytics(boolean aTriggeredAddPaymentMethodPayment, boolean hasCommuterBenefit, String result, String paymentMethod, String paymentSource, String paymentOrigin, boolean isCommuterBenefit, String paymentError, PaymentMethodForInit paymentMethodForInit) {
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new BillingSignUpAnalyticsLog(aTriggeredAddPaymentMethodPayment,
                hasCommuterBenefit,
                result,
                paymentMethod,
                paymentSource,
                paymentOrigin,
                "",
                "signup", AccessFromScreenEnum.Billing, paymentError, isCommuterBenefit,
                ObjectUtils.resolveOrElse(() -> hasBillingZipOnSignup(paymentMethodForInit), Boolean.FALSE),
                ObjectUtils.resolveOrElse(() -> getBillingZipOnSignup(paymentMethodForInit), "null")));
    }

    /**
     * The getter chain throws when card or viewable details are missing. The only caller wraps it
     * in resolveOrElse with FALSE.
     */
    private static Boolean hasBillingZip(PaymentMethodForInit paymentMethodForInit) {
        return !TextUtils.isEmpty(paymentMethodForInit.getCreditCardDetails().getViewableCardDetails().getBillingZip());
    }

    private static String getBillingZip(PaymentMethodForInit paymentMethodForInit) {
        return paymentMethodForInit.getCreditCardDetails().getViewableCardDetails().getBillingZip();
    }

    /**
     * Null-checks the card details and viewable details but not riderInfo or its payment method.
     * onAccountCreated wraps the call, so those cases also resolve to FALSE.
     */
    private static Boolean isCommuterBenefit(RiderInfo riderInfo) {
        return riderInfo.getPaymentMethodForInit().getCreditCardDetails() != null && riderInfo.getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails() != null && riderInfo.getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails().isCommuterBenefit();
    }

    /**
     * Same chain and fallback rule as hasBillingZip, used for the success-log variant.
     */
    private static Boolean hasBillingZipOnSignup(PaymentMethodForInit paymentMethodForInit) {
        return !TextUtils.isEmpty(paymentMethodForInit.getCreditCardDetails().getViewableCardDetails().getBillingZip());
    }

    private static String getBillingZipOnSignup(PaymentMethodForInit paymentMethodForInit) {
        return paymentMethodForInit.getCreditCardDetails().getViewableCardDetails().getBillingZip();
    }

    /**
     * Adapters that let the request lambdas forward every captured argument to the creation and
     * error handlers.
     */
    private void onCreateAccountResponse(RiderActivity aRiderActivity, ViaLatLng aPickup, View aProgressView, String promoMessage, boolean aTriggeredAddPaymentMethodPayment, boolean isCommuterBenefit, CreateAccountResponse aCreateAccountResponse) {
        onAccountCreated(aRiderActivity, aPickup, aCreateAccountResponse, aProgressView, promoMessage, aTriggeredAddPaymentMethodPayment, isCommuterBenefit);
    }

    private void onCreateAccountError(RiderActivity aRiderActivity, View aProgressView, boolean aTriggeredAddPaymentMethodPayment, boolean isCommuterBenefit, APIError aApiError) {
        handleAccountCreateError(aRiderActivity, aApiError, aProgressView, aTriggeredAddPaymentMethodPayment, isCommuterBenefit);
    }

    /**
     * A non-empty promo message selects the success log. Otherwise a payment method selects the
     * billing log. Otherwise no billing log is sent. The account is then handed to
     * AccountCreationViewModel, and the city and account use case runs for the pickup point before
     * navigation in onSignupAnnouncementDone.
     */
    private void onAccountCreated(RiderActivity aRiderActivity, ViaLatLng aPickup, CreateAccountResponse aCreateAccountResponse, View aProgressView, String promoMessage, boolean aTriggeredAddPaymentMethodPayment, boolean isCommuterBenefit) {
        RiderInfo riderInfo = getRiderInfoForInit(aRiderActivity);
        Boolean hasCommuterBenefit = ObjectUtils.resolveOrElse(() -> isCommuterBenefit(riderInfo), Boolean.FALSE);
        if (!TextUtils.isEmpty(promoMessage)) {
            trackSignupSuccessAnalytics(aTriggeredAddPaymentMethodPayment, hasCommuterBenefit, "Success", "onSuccess", "", "", isCommuterBenefit, promoMessage, ObjectUtils.resolveOrNull(riderInfo::getPaymentMethodForInit));
        } else if (null != riderInfo && null != riderInfo.getPaymentMethodForInit()) {
            trackSignupBillingAnalytics(aTriggeredAddPaymentMethodPayment, ObjectUtils.resolveOrNull(() -> getVoucherCodeOrEmpty(riderInfo)), hasCommuterBenefit, "Success", ObjectUtils.resolveOrElse(() -> riderInfo.getPaymentMethodForInit(), null), "onSuccess", "", "", isCommuterBenefit);
        }
        ViewModelProvider provider = new ViewModelProvider(this);
        AccountCreationViewModel accountCreationViewModel = provider.get(AccountCreationViewModel.class);
        accountCreationViewModel.handleAccountCreated(this, aCreateAccountResponse, credentialsRepository, userHelpInfoRepository, loginEmailRepository, getIntent(), LOG, userPhotoRepository);
        // Navigation to the map happens only when this use case calls back.
        accountAndCityAfterSignupUseCase.execute(aPickup, accountState -> onSignupAnnouncementDone(aCreateAccountResponse, aRiderActivity, aProgressView, accountState));
    }

    /**
     * Example: a null or empty voucher code becomes "", and "SAVE10" stays "SAVE10".
     */
    private static String getVoucherCodeOrEmpty(RiderInfo riderInfo) {
        return !TextUtils.isEmpty(riderInfo.getPaymentMethodForInit().getVoucherCode()) ? riderInfo.getPaymentMethodForInit().getVoucherCode() : "";
    }

    /**
     * Start next activity (Map) from the given input intent
     *
     * @param aIntent intent data
     */
    private void finishAndNavigate(RiderActivity aRiderActivity, @NonNull Intent aIntent, @Nullable Location aLocation) {
        // The location, which may be null, is attached with the default location timeout before
        // the map activity starts with a fade.
        Intent intent = LocationUtils2.addLocationToIntent(aIntent, aLocation, RiderActivity.getDefaultLocationTimeout());
        aRiderActivity.startActivityWithTransition(intent, android.R.anim.fade_in, android.R.anim.fade_out, true);
        // Both checks are needed because aRiderActivity may be this screen or another activity.
        // The isFinishing guards prevent finishing the same activity twice.
        if (!isFinishing()) {
            finish();
        }
        if (!aRiderActivity.isFinishing()) {
            aRiderActivity.finish();
        }
    }

    /**
     * Every dismiss handler down to onFakeErrorDismissed only resets the code input, so the rider
     * can type a new code at once.
     */
    private void onSendErrorDismissed(final DialogInterface dialog, final int which) {
        clearCode();
    }

    private void onServerErrorDismissed(final DialogInterface dialog, final int which) {
        clearCode();
    }

    private void onDefaultErrorDismissed(final DialogInterface dialog, final int which) {
        clearCode();
    }

    private void onNewCodeErrorDismissed(final DialogInterface dialog, final int which) {
        clearCode();
    }

    private void onUpdateErrorDismissed(final DialogInterface dialog, final int which) {
        clearCode();
    }

    private void onFakeErrorDismissed(final DialogInterface dialog, final int which) {
        clearCode();
    }

    /**
     * The cast requires aApiError to be a PhoneVerificationGeneralError. onSmsVerificationError
     * checks this with instanceof, and onRequestNewCodeError calls this only after handleError
     * threw that type. The progress callback shows the overlay while the dialog's action runs,
     * then clears the code and hides the overlay.
     */
    private void showGeneralError(@NonNull final PhoneDetails pd, APIError aApiError) {
        DialogUtils.showPhoneVerificationError(this,
                getPhoneVerificationMessage(pd.getE164Format()), (PhoneVerificationGeneralError) aApiError, new ProgressCallback() {
                    @Override
                    public void onStart() {
                        setProgressVisible(true);
                    }

                    @Override
                    public void onFinish() {
                        clearCode();
                        setProgressVisible(false);
                    }
                }, (dialog, which) -> onVerifyErrorDismissed(dialog, which));
    }

    private void onVerifyErrorDismissed(final DialogInterface dialog, final int which) {
        clearCode();
    }

    private void showResendSheet() {
        supportSheet.open();
    }

    /**
     * Sends no welcome, WAV or announcement extras, and passes this screen as the activity to
     * finish.
     */
    private void proceedToMap() {
        getConfigurationRepository().checkIfPickupFirstEnabled();
        SettingsManager.getInstance(this).getMapActivityClass();
        navigateToMap(/*welcomeMessage=*/null, /*wavMessage=*/null, /*webUrl=*/null, /*appPackage=*/null, /*emailVerificationAnnouncement=*/null, this);
    }

    private void clearCode() {
        codeInputView.clearCode();
    }

    /**
     * Also records whether credentials were already stored when the attempt was logged.
     */
    private void trackLoginAttempt(boolean isSuccessful) {
        AnalyticsTracker.getInstance(this)
                .trackAnalyticsLog(new LoginAttemptAnalyticsLog(getVerificationFlow(), getAnalyticsFlow(), isSuccessful, credentialsRepository.getCredentials().isPresent()));
    }

    /**
     * Logs the code currently in the input view. It must therefore run before any clearCode, as it
     * does in onSendCodeResponse and onSmsVerificationError, where the dialogs clear the code only
     * on dismiss.
     */
    private void trackVerificationResult(boolean success, VerificationType type, boolean existingRider) {
        AnalyticsTracker.getInstance(this)
                .trackAnalyticsLog(new VerificationResultAnalyticsLog(success, triggeredByRider, getVerificationFlow(), codeInputView.getCode(), getAnalyticsFlow(), type,
                        existingRider, credentialsRepository.getCredentials().isPresent()));
    }

    /**
     * A rider the server already knows: the identity carries an account type and an auth token.
     */
    private boolean isExistingRider(@Nullable WhoAmI whoAmI) {
        // Example: a WhoAmI with an account type but a null auth token is not treated as an
        // existing rider.
        return whoAmI != null && whoAmI.getAccountType() != null && whoAmI.getAuthToken() != null;
    }

    /**
     * The action strings sent from onClick are "cancel", "resend_code", "contact_support" and
     * "call_me".
     */
    private void trackSupportAction(String action) {
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new SupportActionAnalyticsLog(action, getVerificationFlow(), getAnalyticsFlow()));
    }

    /**
     * On success the result is logged, the phone number stored, and either web verification or
     * onCodeVerified follows, with user data loading started in both cases. On failure the overlay
     * is hidden and the server message, or a default text, is shown. Dismissing it clears the
     * code. The success path leaves the overlay visible for the next steps.
     */
    private void onSendCodeResponse(
            final PhoneDetails phoneDetails,
            @NonNull final VerificationResponse verificationResponse) {
        if (verificationResponse.isSuccess()) {
            trackLoginAttempt(isExistingRider(verificationResponse.getWhoAmI()));
            trackVerificationResult(true, verificationType, isExistingRider(verificationResponse.getWhoAmI()));
            ViaRiderApplication.getInstance().getRiderModel().setPhoneNumber(phoneDetails.getE164Format());
            // Check if we need to open web verification
            if ((verificationResponse.getWebViewState() != null) && (!TextUtils.isEmpty(verificationResponse.getWebViewState().getEnv())) && (!TextUtils.isEmpty(verificationResponse.getWebViewState().getStage()))) {
                openWebVerification(verificationResponse, phoneDetails);
            } else {
                onCodeVerified(verificationResponse, phoneDetails);
            }
            loadLoggedInUserDataUseCase.execute(GlobalScope.INSTANCE);
        } else {
            trackVerificationResult(false, verificationType, isExistingRider(verificationResponse.getWhoAmI()));
            setProgressVisible(false);
            if (verificationResponse.getErrorMessage() != null) {
                DialogUtils.showAlertDialog(EnterVerificationCodeActivity.this, verificationResponse.getErrorMessage(), (dialog, which) -> onServerErrorDismissed(dialog, which));
            } else {
                DialogUtils.showAlertDialog(EnterVerificationCodeActivity.this, getString(R.string.enter_code_default_error), (dialog, which) -> onDefaultErrorDismissed(dialog, which));
            }
        }
    }

    /**
     * The original verification response and phone details are captured so onWebUrlsResponse can
     * pass them to the web page and, through the broadcast, back to onCodeVerified.
     */
    private void openWebVerification(@NonNull final VerificationResponse aVerificationResponse, @NonNull final PhoneDetails phoneDetails) {
        InfraWebVerificationState webVerificationState = aVerificationResponse.getWebViewState();
        new WebVerificationRequest(
                getClientDetails(),
                webVerificationState.getEnv(),
                getTenantId(),
                webVerificationState.getStage(),
                LocaleUtils.getLocale(EnterVerificationCodeActivity.this),
                null,
                error -> onWebPhoneError(error),
                response -> onWebUrlsResponse(aVerificationResponse, phoneDetails, response)).send();
    }

    /**
     * Always logs the attempt as a new rider. General errors get the support dialog, user errors
     * may close the screen, and anything else tries an announcement dialog before a plain error
     * dialog.
     */
    private void onSmsVerificationError(PhoneDetails phoneDetails, APIError error) {
        trackVerificationResult(false, verificationType, false);
        LOG.debug("SMSVerification: code not verified");
        setProgressVisible(false);
        if (error instanceof PhoneVerificationGeneralError) {
            showGeneralError(phoneDetails, error);
        } else if (error instanceof PhoneVerificationUserError) {
            showErrorDialog(error, (dialog, which) -> onUserErrorDismissed(error, dialog, which));
        } else {
            LOG.error("SMSVerification.onErrorResponse " + "APIError: " + error.getClass() + " + e.getMessage(): " + error.getMessage());
            // Returns false when the error carries no announcement to show, so the plain dialog
            // below is used instead.
            boolean shown = AnnouncementDialogHelper.showAnnouncementErrorWithCallback(this, error, new AnnouncementDialogCallback(this));
            if (!shown) {
                showErrorDialog(error, (dialog, which) -> onPhoneErrorDismissed(dialog, which));
            }
        }
    }

    /**
     * Reached from a direct server success or from the web verification broadcast. In OTP signup,
     * stored credentials continue the flow, a complete identity logs in the existing account,
     * external login details continue the flow, and anything else opens sign-up. Outside OTP
     * signup, the flow always continues.
     */
    private void onCodeVerified(@NonNull VerificationResponse verificationResponse, @NonNull PhoneDetails phoneDetails) {
        LOG.debug("SMSVerification: code verified");

        if (verificationResponse.isSuccess()) {
            // FALSE when the signup configuration is missing or has no signup type.
            Boolean isOtpSignUp = ObjectUtils.resolveOrElse(() -> isOtpSignUp(), Boolean.FALSE);
            if (isOtpSignUp) {
                if (credentialsRepository.getCredentials().isPresent()) {
                    continueVerificationFlow();
                } else if (verificationResponse.getWhoAmI() != null && verificationResponse.getWhoAmI().getAccountType() != null && verificationResponse.getWhoAmI().getAuthToken() != null) {
                    onExistingUserLogin(new ExistingRiderAccount(verificationResponse.getWhoAmI()));
                } else if (getIntent().getSerializableExtra("external_login_details_extra") != null) {
                    continueVerificationFlow();
                } else {
                    navigateToSignUp();
                }
            } else {
                continueVerificationFlow();
            }
        } else {
            setProgressVisible(false);
            DialogUtils.showAlertDialog(EnterVerificationCodeActivity.this, getString(R.string.enter_code_default_error), (dialog, which) -> onSendErrorDismissed(dialog, which));
        }
    }

    /**
     * When the web payment request fails, the rider still gets the add-payment screen, which also
     * finishes this activity.
     */
    private void onPhoneVerifiedError(APIError aApiError) {
        setProgressVisible(false);
        openAddPaymentMethod();
        LOG.error(EnterVerificationCodeActivity.class.getSimpleName() + "onPhoneVerified.onError", aApiError);
    }

    private void onExistingUserResolved(ExistingRiderAccount existingRiderAccount, GetAccountResponse res) {
        logExistingLogin(existingRiderAccount, res);
        proceedToMap();
    }
    /**
     * The email is read through a chain of getters on the fetched account. A login is tracked only
     * when the asking rider's id is not null.
     */
    private void logExistingLogin(ExistingRiderAccount existingRiderAccount, GetAccountResponse res) {
        String rider = res.getRiderAccount().getRiderProfile().getContact().getEmail();
        Long riderId = existingRiderAccount.getWhosAsking().getId();
        if (riderId != null) {
            SignInTracker.trackLogin(this, MParticleLoginType.SIGNIN, rider, riderId.toString(), "login_screen");
        }
    }

    /**
     * The view model stores the existing account, the sign-in is tracked, and the account is
     * fetched with retries. A loaded account goes through initAfterLogin and
     * onExistingUserResolved to the map. A failed fetch is only logged.
     */
    private void onExistingUserLogin(ExistingRiderAccount aExistingRiderAccount) {
        LOG.debug("LoginActivity: onExistingUser " + aExistingRiderAccount);
        GoogleSignInViewModel googleSignInViewModel = new ViewModelProvider(this).get(GoogleSignInViewModel.class);
        googleSignInViewModel.handleExistingUser(this, aExistingRiderAccount, credentialsRepository, loginEmailRepository);
        googleSignInViewModel.trackSignIn(false,
                MParticleLoginType.SIGNIN.getValue(), "IDM_GOOGLE", getAnalyticsFlow(), "phone_number_screen");
        fetchExistingAccount(getAccountResponse -> onExistingUserAccountLoaded(aExistingRiderAccount, getAccountResponse));
    }

    /**
     * The map activity class comes from SettingsManager. NEW_TASK with CLEAR_TASK empties the back
     * stack, so back cannot return to verification. Each optional extra is added only when
     * non-empty, while AFTER_SIGNUP is set on every call, including the existing-login path
     * through proceedToMap.
     */
    private void navigateToMap(String welcomeMessage, String wavMessage, String wavWebUrl, String wavAppPackage, Announcement emailVerificationAnnouncement, RiderActivity riderActivity) {
        Intent finishedIntent = new Intent(this, SettingsManager.getInstance(this).getMapActivityClass());
        finishedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(welcomeMessage)) {
            finishedIntent.putExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA", welcomeMessage);
        }
        if (!TextUtils.isEmpty(wavMessage)) {
            finishedIntent.putExtra("via.rider.activities.MapActivity.WAV_MESSAGE_EXTRA", wavMessage);
        }
        if (!TextUtils.isEmpty(wavWebUrl)) {
            finishedIntent.putExtra("via.rider.activities.MapActivity.WAV_APP_WEB_URL_EXTRA", wavWebUrl);
        }
        if (!TextUtils.isEmpty(wavAppPackage)) {
            finishedIntent.putExtra("via.rider.activities.MapActivity.WAV_APP_PACKAGE_EXTRA", wavAppPackage);
        }
        if (null != emailVerificationAnnouncement) {
            finishedIntent.putExtra("via.rider.activities.MapActivity.EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA", emailVerificationAnnouncement);
        }

        finishedIntent.putExtra("via.rider.activities.MapActivity.AFTER_SIGNUP", true);
        // Starting the map waits for a location callback, so nothing is launched until the
        // location provider answers, even with a null location.
        LocationProvider.getInstance().requestLocation(location -> finishAndNavigate(riderActivity, finishedIntent, location));
    }

    private void fetchExistingAccount(ExistingUserCallback aCallback) {
        // Configured with an initial delay of 4, a multiplier of 2 and at most 7 retries for the
        // account fetch.
        RetryPolicy retryPolicy = RetryPolicy.newBuilder().withInitialDelay(4).withMaxRetries(7).withRetryMultiplier(2).build();
        AccountStore.get().getNetworkAsync(true,
                null, null,
                retryPolicy,
                new RequestFailureInvestigation(EnterVerificationCodeActivity.class, "EnterVerificationCodeActivity.onExistingUser"), wrapper -> onAccountFetched(aCallback, wrapper),
                error -> logAccountFetchError(error));
    }

    /**
     * Stores and propagates the new profile, then returns RESULT_OK with the server message, plus
     * the announcement when there is one, to the caller and finishes.
     */
    private void onProfileUpdated(UpdateProfileResponse aUpdateProfileResponse) {
        LOG.debug("SMSVerification: phone number updated");
        setRiderProfile(aUpdateProfileResponse.getRiderProfile());
        onRiderProfileUpdated(aUpdateProfileResponse.getRiderProfile());

        Intent intent = new Intent();
        intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE", aUpdateProfileResponse.getMessage());
        if (null != aUpdateProfileResponse.getAnnouncement()) {
            intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT", aUpdateProfileResponse.getAnnouncement());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The overlay is hidden and the error shown. The code is kept and the screen stays open, so
     * the rider can submit again.
     */
    private void onProfileUpdateError(APIError aApiError) {
        LOG.debug("SMSVerification: phone number was not updated");
        setProgressVisible(false);
        showErrorDialog(aApiError, null);
    }

    /**
     * Null when the extra is absent. Every flow comparison in this file calls equals on the
     * constant, so null simply matches no flow.
     */
    private PhoneVerificationFlow getVerificationFlow() {
        if (getIntent().hasExtra(EXTRA_VERIFICATION_FLOW)) {
            return (PhoneVerificationFlow) getIntent().getSerializableExtra(EXTRA_VERIFICATION_FLOW);
        }
        return null;
    }

    /**
     * The phone details are read under a CreditCardActivity extra key. When they are missing,
     * getPhoneE164 returns "", and onNextClicked and requestNewCode do nothing.
     */
    private PhoneDetails getPhoneDetails() {
        if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO")) {
            return (PhoneDetails) getIntent().getSerializableExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO");
        }
        return null;
    }

    private RiderInfo getRiderInfo() {
        if (getIntent().hasExtra(EXTRA_RIDER_INFO_FOR_INIT)) {
            return (RiderInfo) getIntent().getSerializableExtra(EXTRA_RIDER_INFO_FOR_INIT);
        }
        return null;
    }

    private void onGenericErrorDismissed(final DialogInterface dialog, final int which) {
        clearCode();
    }

    /**
     * A null isIllegalPhone counts as false. An illegal phone closes the screen, and any other
     * user error only clears the code.
     */
    private void onUserErrorDismissed(APIError aError, final DialogInterface dialog, final int which) {
        PhoneVerificationUserError pvErr = (PhoneVerificationUserError) aError;
        if (pvErr.isIllegalPhone() != null && pvErr.isIllegalPhone()) {
            // no point in staying here
            finish();
        } else {
            clearCode();
        }
    }

    private void onPhoneErrorDismissed(final DialogInterface dialog, final int which) {
        clearCode();
    }

    /**
     * Unlike onUserErrorDismissed, it leaves the code in place when the phone is not illegal. The
     * cast requires a PhoneVerificationUserError, which the caller ensures by reaching this only
     * from that catch.
     */
    private void onIllegalPhoneDismissed(APIError aError, final DialogInterface dialog, final int which) {
        PhoneVerificationUserError pvErr = (PhoneVerificationUserError) aError;
        if (pvErr.isIllegalPhone() != null && pvErr.isIllegalPhone()) {
            // no point in staying here
            finish();
        }
    }

    /**
     * Covers failures of the web verification URL request and clears the code on dismiss.
     */
    private void onWebPhoneError(APIError aError) {
        setProgressVisible(false);
        showErrorDialog(aError, (dialog, which) -> onUpdateErrorDismissed(dialog, which));
    }

    /**
     * handleError from the base class either shows the error or throws typed exceptions. The
     * specific catches come before Throwable, so the general and user phone errors get their own
     * dialogs and anything else falls back to the generic dialog.
     */
    private void onRequestNewCodeError(PhoneDetails aPhoneDetails, APIError aError) {
        LOG.debug("SMSVerification: request new code error received");
        setProgressVisible(false);
        try {
            handleError(aError, AccessFromScreenEnum.SmsVerification, (dialog, which) -> onNewCodeErrorDismissed(dialog, which));
        } catch (PhoneVerificationGeneralError e) {
            // some errors require a workflow where a user can enter the number again (e.g. invalid number provided)
            showGeneralError(aPhoneDetails, aError);
        } catch (PhoneVerificationUserError e) {
            // treat this as a special case as well
            showErrorDialog(aError, (dialog, which) -> onIllegalPhoneDismissed(aError, dialog, which));
        } catch (Throwable th) {
            showErrorDialog(aError, (dialog, which) -> onGenericErrorDismissed(dialog, which));
        }
    }

    @Override
    public void onClick(final View aView) {
        // Buttons on the support sheet close it before acting. Resend and call-me share
        // requestNewCode and differ only in VerificationType.
        switch (aView.getId()) {
            case R.id.cancelButton:
                LOG.debug("SMSVerification: click on cancel btn ");
                trackSupportAction("cancel");
                supportSheet.close();
                break;

            case R.id.llResendCode:
                KeyboardUtils.hideKeyboard(this);
                LOG.debug("SMSVerification: show resend bottom popup");
                // new Handler() binds to the calling thread's looper, here the main thread, so the
                // sheet opens on the UI thread 200 ms after the keyboard hide request.
                new Handler().postDelayed(() -> showResendSheet(), 200);
                break;

            case R.id.resendCode:
                LOG.debug("SMSVerification: click on resend code btn");
                trackSupportAction("resend_code");
                supportSheet.close();
                requestNewCode(VerificationType.SMS);
                break;

            case R.id.contactSupport:
                LOG.debug("SMSVerification: click contact support btn");
                trackSupportAction("contact_support");
                supportSheet.close();
                contactSupportByEmail();
                break;

            case R.id.callMe:
                LOG.debug("SMSVerification: click on give a call btn");
                trackSupportAction("call_me");
                supportSheet.close();
                requestNewCode(VerificationType.CALL);
                break;

            case R.id.toolbar_button:
                LOG.debug("SMSVerification: click next btn");
                onNextClicked();
                break;

            case R.id.tvLoginWithPassword:
                LOG.debug("SMSVerification: click on login");
                // The progress layout is passed to the login navigator together with the
                // SmsVerification entry point.
                LoginNavigator.openLoginPage(this, progressLayout, LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.SmsVerification);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open support sheet and only leaves the screen when the sheet is
        // already closed.
        if (supportSheet.isOpen()) {
            supportSheet.close();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callback that receives the account fetched in fetchExistingAccount.
     */
    interface ExistingUserCallback {
        void onAccountResponse(GetAccountResponse response);
    }

    /**
     * The overlay stays visible until onProfileUpdated finishes the screen or onProfileUpdateError
     * hides it.
     */
    private void updateProfile(@NonNull RiderProfile profile) {
        setProgressVisible(true);
        new ProfileUpdateRequest(
                getWhoAmI(),
                getTenantId(),
                profile,
                getClientDetails(),
                this::onProfileUpdated,
                this::onProfileUpdateError).send();
    }

    /**
     * The code is cleared and the overlay hidden whatever the outcome. A response without success
     * shows nothing and leaves the current countdown running.
     */
    private void onNewCodeResponse(VerificationType type, VerificationResponse response) {
        LOG.debug("SMSVerification: request new code response received");
        clearCode();
        setProgressVisible(false);

        if (response.isSuccess()) {
            triggeredByRider = true; // the new code was requested by the rider (resend sms or call me)
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new VerificationAnalyticsLog(true, type, getVerificationFlow(), getAnalyticsFlow()));
            startResendTimer(30000L); // restart the countdown every time a sms or a call was requested
        }
    }

    /**
     * Resend stays disabled while the countdown runs, and each tick shows whole seconds by integer
     * division, so 29 400 ms shows 29. A tick with less than 1000 ms left enables resend early,
     * and onFinish enables it in any case.
     */
    private void startResendTimer(long millis) {
        LOG.debug("SMSVerification: startProgress()");
        supportSheet.setEnabledResend(false);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LOG.debug("SMSVerification: timer onTick " + millisUntilFinished);
                if (millisUntilFinished < 1000) {
                    supportSheet.setEnabledResend(true);
                } else {
                    setTimerText(millisUntilFinished / 1000);
                    supportSheet.setEnabledResend(false);
                }
            }

            @Override
            public void onFinish() {
                LOG.debug("SMSVerification: timer onFinish()");
                supportSheet.setEnabledResend(true);
            }
        }.start();
    }

    /**
     * The channel is recorded before the connectivity check, so even an offline attempt changes
     * the type used in later analytics. Fake mode sends nothing and only clears the code and
     * restarts the countdown. Real mode needs phone details and shows the overlay until
     * onNewCodeResponse or onRequestNewCodeError hides it.
     */
    private void requestNewCode(VerificationType verificationType) {
        this.verificationType = verificationType;
        // check internet available
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this, null);
            return;
        }
        final PhoneDetails phoneDetails = getPhoneDetails();
        if (settingsManager.isFakeVerificationEnabled()) {
            LOG.debug("SMSVerification: fake verification mechanism");
            clearCode();
            startResendTimer(30000L); // restart the countdown every time a sms or a call was requested
        } else {
            if (null != phoneDetails) {
                setProgressVisible(true);
                PhoneVerificationService phoneVerificationService = PhoneVerificationService.getInstance(this);
                phoneVerificationService.requestCode(phoneDetails.getE164Format(),
                        phoneDetails.getCountryPhoneCode(),
                        verificationType,
                        verificationResponse -> onNewCodeResponse(verificationType, verificationResponse),
                        error -> onRequestNewCodeError(phoneDetails, error));
            }
        }
    }

    /**
     * The WAV text is getMessageForWav when non-empty and getWavMessage otherwise. Example: "" and
     * "Ramp available" give "Ramp available". The progress view is hidden right away, while the
     * map launch still waits for a location.
     */
    private Unit onSignupAnnouncementDone(CreateAccountResponse aCreateAccountResponse, RiderActivity aRiderActivity, View aProgressView, SignupAccountResult aAccountState) {
        navigateToMap(aCreateAccountResponse.getMessage(), TextUtils.isEmpty(aCreateAccountResponse.getMessageForWav()) ? aCreateAccountResponse.getWavMessage() : aCreateAccountResponse.getMessageForWav(), aCreateAccountResponse.getWebLink(), aCreateAccountResponse.getAppLink(), aCreateAccountResponse.getEmailVerificationAnnouncement(), aRiderActivity);
        aProgressView.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Continue after successful web verification
     *
     * @param aWebVerificationResponse web view URLS
     */
    private void onWebVerificationResponse(WebVerificationResponse aWebVerificationResponse) {
        setProgressVisible(false);
        // An empty URL shows a server error alert and keeps the rider on this screen.
        if (!TextUtils.isEmpty(aWebVerificationResponse.getUrl())) {
            startWebSignup(aWebVerificationResponse);
        } else {
            DialogUtils.showAlert(this, getString(R.string.error_server));
        }
    }

    /**
     * The listener is kept in ConfigurationHolder for the web signup screen to call back. A chosen
     * payment method is written into the rider info unless add-payment was triggered, then the
     * location is fetched and the account request is sent. onCancel does nothing.
     */
    private void startWebSignup(WebVerificationResponse aCredentials) {
        final AccountCreationListener stateListener = new AccountCreationListener() {
            @Override
            public void onPaymentMethodSelected(RiderActivity aRiderActivity, String paymentProcessor, String paymentType, boolean aTriggeredAddPaymentMethodPayment, View aProgressView, String promotionMessage) {
                RiderInfo riderInfo = getRiderInfoForInit(aRiderActivity);
                if (!aTriggeredAddPaymentMethodPayment) {
                    // Replaces any payment method already on the rider info from the given
                    // activity's intent with the processor and type the web flow chose.
                    riderInfo.setPaymentMethodForInit(new PaymentMethodForInit(PaymentMethodType.forValue(paymentType), paymentProcessor));
                }
                LocationProvider.getInstance().requestLocation(location -> onLocationReceived(aRiderActivity, riderInfo, aProgressView, promotionMessage, aTriggeredAddPaymentMethodPayment, location));
            }

            private void onLocationReceived(RiderActivity aRiderActivity, RiderInfo riderInfo, View aProgressView, String promoMessage, boolean aTriggeredAddPaymentMethodPayment, Location location) {
                ViaLatLng pickup = LocationUtils2.toViaLatLng(location);
                // This path always submits with the commuter flag set to true.
                submitAccountRequest(aRiderActivity, riderInfo, pickup, aProgressView, promoMessage, aTriggeredAddPaymentMethodPayment, true);
            }

            @Override
            public void onCancel() {
            }
        };

        ConfigurationHolder.getInstance().setCallback(stateListener);
        // The intent carries this screen's billing type and rider info, is marked as signup, and
        // is attributed to the SignUp screen.
        Intent intent = new WebVerificationIntentBuilder()
                .withActivity(this)
                .withResponse(aCredentials)
                .withBillingType(getBillingType())
                .withRiderInfo(getRiderInfo())
                .withSignup(true)
                .withAccessFrom(AccessFromScreenEnum.SignUp)
                .build();
        launchActivity(intent);
    }

    private void onWebUrlsResponse(VerificationResponse aVerificationResponse, PhoneDetails phoneDetails, WebVerificationResponse aWebVerificationResponse) {
        setProgressVisible(false);
        // Both the page URL and the success redirect URL are required. A missing one logs, shows a
        // server error alert and opens nothing.
        if (TextUtils.isEmpty(aWebVerificationResponse.getUrl()) || TextUtils.isEmpty(aWebVerificationResponse.getSuccessRedirectUrl())) {
            LOG.error("VerificationResponse: no URLs specified");
            DialogUtils.showAlert(this, getString(R.string.error_server));
            return;
        }
        LOG.debug("VerificationResponse: opening web verification page");
        // An anonymous Intent subclass adds the extras in an instance initializer. Request code 50
        // matches the check in onActivityResult, and the two phone-verification keys are the ones
        // webVerificationReceiver reads.
        launchActivityForResult(new Intent(this, WebVerificationActivity.class) {
            {
                putExtra(WebVerificationActivity.EXTRA_WEB_VERIFICATION_RESPONSE, aWebVerificationResponse);
                putExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_VERIFICATION_RESPONSE", aVerificationResponse);
                putExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS", phoneDetails);
            }
        }, 50);
    }

    /**
     * Closes this screen when the web verification was cancelled
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        // Only a cancelled result for request code 50 closes this screen. Every result, including
        // that one, is still passed to the superclass.
        if (requestCode == 50) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to the helper after the superclass has handled it.
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // called by the code input view when a code was entered
    @Override
    public void onCodeEntered(final String aCode, boolean aCodeValidLength) {
        // A code shorter than the configured length waits for more input. A full-length code
        // submits automatically.
        if (aCodeValidLength) {
            onNextClicked();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering is tolerated even if the retriever never started. The timer is cancelled
        // so that no tick updates the sheet after the screen is destroyed.
        unregisterSmsReceiver();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void onExistingUserAccountLoaded(ExistingRiderAccount existingRiderAccount, GetAccountResponse res) {
        // Post-login app initialization runs first, and only its callback logs the login and opens
        // the map.
        AppStartupHelper.initAfterLogin(getApplication(), () -> onExistingUserResolved(existingRiderAccount, res));
    }

    @Override
    protected void onSaveInstanceState(Bundle aOutState) {
        // Only verificationType is saved. triggeredByRider is read again from the intent in
        // onCreate.
        aOutState.putSerializable("verification_type", verificationType);
        super.onSaveInstanceState(aOutState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle aSavedInstanceState) {
        super.onRestoreInstanceState(aSavedInstanceState);
        if (aSavedInstanceState.containsKey("verification_type")) {
            verificationType = (VerificationType) aSavedInstanceState.getSerializable("verification_type");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the receiver is active only between those two
        // callbacks.
        WebVerificationActivity.registerVerificationReceiver(this, webVerificationReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WebVerificationActivity.unregisterVerificationReceiver(this, webVerificationReceiver);
    }

    /**
     * For a new profile with rider info, the support message includes name, phone, email, app
     * version, device and tenant. For an edit, it uses the stored rider id or the "unknown"
     * string. Every other flow yields an empty string.
     */
    private String getPhoneVerificationMessage(@NonNull String aPhoneE164Format) {
        final RiderInfo riderInfo = getRiderInfo();
        final boolean createProfile = PhoneVerificationFlow.CREATE_PROFILE.equals(getVerificationFlow()) && (null != riderInfo);
        if (createProfile) {
            return getString(R.string.verify_phone_email_signup,
                    riderInfo.getPersonName().getFirstName(),
                    riderInfo.getPersonName().getLastName(),
                    aPhoneE164Format,
                    riderInfo.getContactDetails().getEmail(),
                    ClientUtil.getAppVersion(this),
                    ClientUtil.getDeviceName(this),
                    getTenantId());
        } else if (PhoneVerificationFlow.EDIT_PROFILE.equals(getVerificationFlow())) {
            final WhoAmI whoAmI = credentialsRepository.getCredentials().orElse(null);
            return getString(R.string.verify_phone_email_edit,
                    IdFormatter.format(null != whoAmI ? whoAmI.getId() : getString(R.string.unknown)),
                    aPhoneE164Format,
                    ClientUtil.getAppVersion(this),
                    ClientUtil.getDeviceName(this),
                    getTenantId());
        } else {
            return "";
        }
    }

    private String getSupportMail() {
        // The getters from here to the end throw when the configuration is missing. Every call
        // site wraps them in ObjectUtils.resolveOrElse with a default.
        return LocalRiderConfigurationRepository.getInstance(this).getPhoneVerificationConfigurations().getSupportMail();
    }

    private Integer getCodeLength() {
        return LocalRiderConfigurationRepository.getInstance(this).getPhoneVerificationConfigurations().getCodeLength();
    }

    private int getCodeLengthValue() {
        // Example: an unresolvable length gives 4, a configured 0 also gives 4, and 6 stays 6.
        int codeLength = ObjectUtils.resolveOrElse(() -> getCodeLength(), 4);
        return (codeLength != 0) ? codeLength : 4;
    }

    private String getPhoneE164() {
        final PhoneDetails phoneDetails = getPhoneDetails();
        if (null != phoneDetails) {
            return phoneDetails.getE164Format();
        }
        return "";
    }

    private Boolean isNumericCode() {
        return LocalRiderConfigurationRepository.getInstance(this).getPhoneVerificationConfigurations().isNumericCode();
    }

    private Boolean isOtpSignUp() {
        // Matches only the exact lowercase value "otp". Any other signup type, such as "email",
        // means this is not OTP signup.
        return LocalRiderConfigurationRepository.getInstance(this).getSignUpConfigurations().getSignUpType().equals("otp");
    }

    private Boolean isLoginByUsernameEnabled() {
        return LocalRiderConfigurationRepository.getInstance(this).getSignUpConfigurations().isEnableLoginByUsername();
    }

    private Boolean isWebPaymentProcessor() {
        return getConfigurationRepository().getAppConfigurationMap().isWebPaymentProcessor();
    }
}
