/*
 * Runs the signup step where a new rider picks a payment method and the account is then created.
 * The payment methods arrive through onPaymentMethodsLoaded and are shown in paymentMethodsView.
 * Picking a method either creates the account at once (methods with no input form) or attaches
 * listeners that enable the save button as that method's fields become valid. The save button, an
 * IME done action or the SEPA sheet result then calls startCreateAccount, which either skips
 * billing or has the view model prepare billing first; requestCreateAccount then gets a location
 * and sends a CheckAvailabilityRequest built from intent extras. Success stores the account, loads
 * account and city and opens the map screen; failure logs analytics and restores the buttons,
 * while accountCreationInProgress blocks back and toolbar navigation during the request.
 */
package via.rider.features.signup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.mparticle.MParticle;

import io.card.payment.CreditCard;

import isleofman.rider.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import via.rider.activities.GenericWebViewActivity;
import via.rider.activities.PromoCodeActivity;
import via.rider.activities.RiderActivity;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.PromoCodeAnalyticsLog;
import via.rider.analytics.logs.authentication.PaymentMethodsLoadedAnalyticsLog;
import via.rider.analytics.logs.authentication.SignUpAnalyticsLog;
import via.rider.analytics.logs.billing.BillingSignUpAnalyticsLog;
import via.rider.analytics.logs.billing.CreditCardScannedAnalyticsLog;
import via.rider.analytics.logs.billing.BillingPaymentMethodAnalyticsLog;
import via.rider.analytics.logs.billing.BillingPaymentMethodsAnalyticsLog;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.payment.addpaymentmethod.AvailablePaymentMethodsView;
import via.rider.components.payment.addpaymentmethod.PaymentMethodSelectionListener;
import via.rider.components.payment.BankInfoInputView;
import via.rider.components.payment.creditcard.CreditCardState;
import via.rider.components.payment.creditcard.CreditCardInputView;
import via.rider.components.payment.VoucherInputView;
import via.rider.components.payment.GenericFieldsInputView;
import via.rider.components.payment.WalletInputView;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.sepa.ui.SepaBottomSheet;
import via.rider.features.payments.sepa.viewmodel.SepaViewModel;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.signup.usecase.SignupAccountResult;
import via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.ExternalLoginDetails;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.error.TouristMissingCPFError;
import via.rider.frontend.request.CheckAvailabilityRequest;
import via.rider.frontend.response.CreateAccountResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.managers.PlatformConfigManager;
import via.rider.managers.SettingsManager;
import via.rider.model.AccountInfoParcel;
import via.rider.model.ProposalDeeplink;
import via.rider.model.payments.NonceCreationException;
import via.rider.model.payments.SepaInitialValues;
import via.rider.model.viewModel.AccountCreationViewModel;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.util.AnnouncementDialogHelper;
import via.rider.util.LocationProvider;
import via.rider.util.LocationUtils2;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtils2;

/**
 * Abstract, and createLaunchIntent targets AddPaymentMethodOnSignupActivityKt rather than this
 * class. It is its own click listener for the skip and promo buttons, and the selection listener
 * handed to paymentMethodsView.setPaymentMethods.
 */
public abstract class AddPaymentMethodOnSignupActivity extends AddPaymentMethodOnSignupBaseActivity implements View.OnClickListener, PaymentMethodSelectionListener {

    /**
     * Protected so subclasses log under this class's name.
     */
    protected static final ViaLogger LOG = ViaLogger.getLogger(AddPaymentMethodOnSignupActivity.class);

    /**
     * Screen root whose accessibility importance setAccessibilityHidden toggles while the SEPA
     * sheet is shown.
     */
    protected RelativeLayout paymentScreenLayout;
    /**
     * Set to SignUp in onCreate; passed into every billing analytics log and into the missing-CPF
     * error dialog.
     */
    private AccessFromScreenEnum accessFromScreen;
    /**
     * Executed only after a successful account creation; its callback leads to onAccountCreated
     * and the map screen.
     */
    protected GetAccountAndCityAfterSignupUseCase accountAndCityUseCase;
    /**
     * Passed unchanged to prepareBilling so the view model can reach the payment providers.
     */
    protected PaymentProvider paymentProviders;

    protected AvailablePaymentMethodsView paymentMethodsView;
    /**
     * Prepares billing before account creation and supplies the progress flow the SEPA sheet
     * shows.
     */
    protected AddPaymentMethodOnSignupViewModel addPaymentViewModel;
    /**
     * Deep copy of the launch extras, taken in onCreate only while this is still null.
     */
    private Bundle extrasCopy;

    /**
     * Set by onPaymentMethodSelected only for methods that need a form (voucher, card, SEPA,
     * wallet, generic fields); the save button and IME actions submit it, and submitPaymentMethod
     * ignores it while null.
     */
    private PaymentMethodInfo selectedPaymentMethod = null;
    /**
     * True from startCreateAccount until the success or error handler resets it; while set, the
     * back key and the toolbar arrow do nothing.
     */
    private boolean accountCreationInProgress = false;

    /**
     * Scoped to this activity, so the add-payment, SEPA and account-creation view models it
     * returns outlive configuration changes.
     */
    private ViewModelProvider viewModelProvider;

    private CustomButton skipButton;
    private LinearLayout billingPromoCodeLayout;
    private CustomButton promoCodeButton;
    private CustomTextView subtitleView;
    private CustomTextView bottomInfoView;
    private View infoContainer;
    private View progressLayout;
    /**
     * Null when the launch intent lacks the account-info extra; setupSepaBottomSheet and onCreate
     * check for that, and the name and email getters are wrapped in resolveOrNull where they are
     * read.
     */
    private AccountInfoParcel accountInfo;
    /**
     * Boxed so it stays null when the extra is absent, and is passed that way to ContactDetails.
     */
    private Boolean overrideSuspiciousEmail;
    private PhoneDetails phoneDetails;
    /**
     * Comes from the intent and is replaced by the PromoCodeActivity result; buildRiderInfo sends
     * an empty value as null.
     */
    private String promoCode;
    /**
     * The response message fields are kept so onResume can reopen the map screen with the same
     * extras.
     */
    private String welcomeMessage;
    private String wavMessage;
    private String webLink;
    private String appLink;
    private Announcement emailVerificationAnnouncement;
    /**
     * Read from the intent, carried across instance-state saves, and sent with RiderInfo.
     */
    private HashMap<String, String> consentTypes;
    /**
     * A/B flag read in onCreate; decides whether the promo code row is visible and is reported
     * when methods load.
     */
    private boolean promoCodeInSignup;
    /**
     * Emits the SEPA values the bottom sheet submits; subscribeToSepaResult turns them into
     * account creation.
     */
    private SepaViewModel sepaViewModel;


    /**
     * Enables the save button only for a valid card state and sets a spoken description telling a
     * screen-reader user what blocks it.
     */
    private CreditCardInputView.CardFilledListener creditCardListener = new CreditCardInputView.CardFilledListener() {
        @Override
        public void onCardChanged(CreditCardState creditCardState) {
            // Set Join button enabled/disabled
            paymentMethodsView.setSaveButtonEnabled(creditCardState.isValid());

            if (creditCardState.isValid()) {
                paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_enabled);
            } else {
                // Starts at the CVV string, so it stays there when no later branch changes it.
                // Example: number and expiry filled and valid, CVV filled but invalid gives
                // errorMsg -1, neither the number nor the expiry branch fires, the CVV is not
                // valid, and the description names the CVV.
                int invalidFieldMsg = R.string.talkback_cvv;
                int errorMsg;
                // Empty fields are checked in screen order (number, expiry, CVV); -1 means all
                // three hold text.
                if (TextUtils.isEmpty(creditCardState.getCardNumber().toString())) {
                    errorMsg = R.string.talkback_card_number;
                } else if (TextUtils.isEmpty(creditCardState.getExpiry().toString())) {
                    errorMsg = R.string.talkback_expiration_date;
                } else if (TextUtils.isEmpty(creditCardState.getCvv().toString())) {
                    errorMsg = R.string.talkback_cvv;
                } else {
                    errorMsg = -1;
                }

                if (errorMsg != -1) {
                    paymentMethodsView.setSaveButtonContentDescription(String.format(getString(R.string.talkback_cc_join_disabled), getString(errorMsg)));
                    invalidFieldMsg = -1;
                } else if (!creditCardState.getCardNumber().isValid()) {
                    invalidFieldMsg = R.string.talkback_card_number;
                } else if (!creditCardState.getExpiry().isValid()) {
                    invalidFieldMsg = R.string.talkback_expiration_date;
                } else if (creditCardState.getCvv().isValid()) {
                    invalidFieldMsg = -1;
                }

                if (invalidFieldMsg != -1) {
                    // The format string receives the field name for both of its arguments.
                    paymentMethodsView.setSaveButtonContentDescription(getString(R.string.talkback_cc_join_disabled_invalid, getString(invalidFieldMsg), getString(invalidFieldMsg)));
                } else {
                    paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
                }
            }
        }

        @Override
        public void onCardInvalid() {
            // Only logged; the save button state is driven by onCardChanged.
            AnalyticsLogger.logCustomEvent("Credit card is not valid.");
        }
    };

    /**
     * Any non-empty voucher code enables the save button; the code is not checked further here.
     */
    private ActionCallback<String> voucherCodeCallback = new ActionCallback<String>() {
        @Override
        public void call(@Nullable String value) {
            if (!TextUtils.isEmpty(value)) {
                paymentMethodsView.setSaveButtonEnabled(true);
                paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_enabled);
            } else {
                paymentMethodsView.setSaveButtonEnabled(false);
                paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
            }
        }
    };

    /**
     * True means the bank view reports its required fields filled; the button state follows that
     * flag.
     */
    private ActionCallback<Boolean> bankInfoFilledCallback = new ActionCallback<Boolean>() {
        @Override
        public void call(@Nullable Boolean value) {
            if (value) {
                paymentMethodsView.setSaveButtonEnabled(true);
                paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_enabled);
            } else {
                paymentMethodsView.setSaveButtonEnabled(false);
                paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
            }
        }
    };

    /**
     * Shared by the wallet view and the generic fields view, since both report one validity flag.
     */
    private ActionCallback<Boolean> genericFieldsCallback = new ActionCallback<Boolean>() {
        @Override
        public void call(@Nullable Boolean value) {
            if (value) {
                paymentMethodsView.setSaveButtonEnabled(true);
                paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_enabled);
            } else {
                paymentMethodsView.setSaveButtonEnabled(false);
                paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
            }
        }
    };

    /**
     * Copies every caller extra onto the intent; readIntentExtras and the text, BIN and agreement
     * getters read their keys back from it.
     */
    public static Intent createLaunchIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, AddPaymentMethodOnSignupActivityKt.class);
        intent.putExtras(extras);
        return intent;
    }

    /**
     * Each field is assigned only when its key is present, otherwise it keeps its default null.
     * onCreate calls this before setupSepaBottomSheet, which needs accountInfo.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.ACCOUNT_INFO")) {
            accountInfo = getIntent().getParcelableExtra("via.rider.activities.CreditCardActivity.ACCOUNT_INFO");
        }
        if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.OVERRIDE_SUSPICIOUS_EMAIL")) {
            overrideSuspiciousEmail = getIntent().getBooleanExtra("via.rider.activities.CreditCardActivity.OVERRIDE_SUSPICIOUS_EMAIL", false);
        }
        if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO")) {
            phoneDetails = (PhoneDetails) getIntent().getSerializableExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO");
        }
        if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.EXTRA_PROMO_CODE")) {
            promoCode = getIntent().getStringExtra("via.rider.activities.CreditCardActivity.EXTRA_PROMO_CODE");
        }
        if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.EXTRA_CONSENT_TYPES")) {
            // Unchecked cast; the extra is expected to hold a String-to-String map.
            consentTypes = (HashMap<String, String>) getIntent().getSerializableExtra("via.rider.activities.CreditCardActivity.EXTRA_CONSENT_TYPES");
        }
    }

    private SepaBottomSheet sepaBottomSheet;

    /**
     * Prefills the SEPA sheet with the account name and email, shares the view model's progress
     * flow, and hides the screen behind the sheet from accessibility while it is open. Needs
     * addPaymentViewModel, which onCreate sets first.
     */
    private void setupSepaBottomSheet() {
        sepaBottomSheet = findViewById(R.id.sepa_bottomsheet);
        if (accountInfo != null) {
            sepaBottomSheet.setInitialDefaultValuesModel(new SepaInitialValues(null, accountInfo.getFullName(this), accountInfo.getEmail()));
        }
        sepaBottomSheet.setProgressFlow(addPaymentViewModel.getProgressFlow());
        sepaBottomSheet.setOnModalBottomSheetVisibleForAccessibility(this::setAccessibilityHidden);

    }

    /**
     * onPaymentMethodsLoaded calls this for the first SEPA method only; each submitted set of
     * values starts account creation with that method.
     */
    private void subscribeToSepaResult(PaymentMethodInfo paymentMethod) {
        sepaViewModel.observeResult(sepaInitialValues -> onSepaMethodSubmitted(paymentMethod, sepaInitialValues));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle, @NonNull PersistableBundle persistentState) {
        bundle.putSerializable("via.rider.activities.CreditCardActivity.EXTRA_CONSENT_TYPES", consentTypes);
        super.onSaveInstanceState(bundle, persistentState);
    }

    @Override
    public void onRestoreInstanceState( @Nullable Bundle bundle, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(bundle, persistentState);
        consentTypes = (HashMap<String, String>) bundle.getSerializable("via.rider.activities.CreditCardActivity.EXTRA_CONSENT_TYPES");
    }

    /**
     * Used as the error dialog's button listener, so dismissing a load failure leaves the screen.
     */
    private void onDialogBackPressed(DialogInterface dialog, int which) {
        onBackPressed();
    }

    /**
     * Dereferences accountInfo; onPaymentMethodsLoaded calls it through resolveOrNull so a null
     * account gives a null name instead of a crash.
     */
    private String getAccountFullName() {
        return accountInfo.getFullName(this);
    }

    private String getAccountEmail() {
        return accountInfo.getEmail();
    }

    private static boolean isSepaPaymentMethod(PaymentMethodInfo paymentMethod) {
        return paymentMethod.getPaymentMethodType().equals(PaymentMethodType.SEPA);
    }

    /**
     * Returns Unit because it is used as a Kotlin lambda by the SEPA view model.
     */
    private Unit onSepaMethodSubmitted(PaymentMethodInfo paymentMethod, SepaInitialValues sepaInitialValues) {
        startCreateAccount(false, paymentMethod, null, null, sepaInitialValues);
        return Unit.INSTANCE;
    }

    /**
     * Marks creation in progress, then takes one of two paths. Skipping billing shows the progress
     * layout and sends the request with no payment data. Otherwise the view model prepares billing
     * and its init result continues in onInitResult.
     */
    private void startCreateAccount(boolean skipBilling, PaymentMethodInfo paymentMethod, @Nullable CreditCardState creditCardState, @Nullable String voucherCodeText, @Nullable SepaInitialValues sepaInitialValues) {
        accountCreationInProgress = true;
        if (skipBilling) {
            progressLayout.setVisibility(View.VISIBLE);
            // With billing skipped there is no init result, payment method, card or voucher.
            requestCreateAccount(true, null, null, null, null, null);
        } else {

            addPaymentViewModel.prepareBilling(
                    this,
                    paymentProviders,
                    accountInfo,
                    promoCode,
                    voucherCodeText,
                    paymentMethod,
                    creditCardState,
                    sepaInitialValues,
                    skipBilling,
                    initResult -> onInitResult(paymentMethod, creditCardState, voucherCodeText, initResult),
                    false);
        }
    }

    /**
     * The voucher text travels in the last parameter, which is the one the request callbacks
     * forward; the fourth stays null.
     */
    private Unit onInitResult(PaymentMethodInfo paymentMethod, CreditCardState creditCardState, String voucherCodeText, PaymentMethodForInit initResult) {
        requestCreateAccount(false, initResult, paymentMethod, null, creditCardState, voucherCodeText);
        return Unit.INSTANCE;
    }

    /**
     * While the sheet is visible the screen and all its descendants leave the accessibility tree,
     * so a screen reader reads only the sheet.
     */
    private Unit setAccessibilityHidden(Boolean isVisible) {
        if (isVisible) {
            paymentScreenLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else {
            paymentScreenLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        return Unit.INSTANCE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_signup_available_payment_methods;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Enter or the IME done action submits the selected method only while the save button is
     * enabled, and the event counts as handled in either case; other actions return false so
     * default handling runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            if (paymentMethodsView.isSaveButtonEnabled()) {
                submitPaymentMethod(selectedPaymentMethod);
            }
            return true;
        }
        return false;
    }

    /**
     * Ignored during account creation so the request is not abandoned mid-flight.
     */
    private void onToolbarNavigate(View v) {
        if (!accountCreationInProgress) {
            finish();
        }
    }

    /**
     * Both helpers dereference the card state; callers wrap them in resolveOrElse so methods
     * without a card fall back to defaults.
     */
    private static Boolean isCardSaveChecked(CreditCardState creditCardState) {
        return creditCardState.isSaveCardChecked();
    }

    private static String getCardExpiryText(CreditCardState creditCardState) {
        return creditCardState.getExpiryText().toString();
    }

    /**
     * The SignupAccountResult is not read here. The WAV text prefers getMessageForWav and falls
     * back to getWavMessage when that is empty. The fields are stored before openMapActivity so
     * onResume can reuse them.
     */
    private Unit onAccountCreated(CreateAccountResponse response, SignupAccountResult result) {
        skipButton.setEnabled(true);

        // Message extras should be sent only to the map activity
        welcomeMessage = response.getMessage();
        wavMessage = TextUtils.isEmpty(response.getMessageForWav()) ? response.getWavMessage() : response.getMessageForWav();
        webLink = response.getWebLink();
        appLink = response.getAppLink();
        emailVerificationAnnouncement = response.getEmailVerificationAnnouncement();
        openMapActivity(welcomeMessage, wavMessage, webLink, appLink, emailVerificationAnnouncement);
        accountCreationInProgress = false;
        paymentMethodsView.setSaveButtonClickable(true);
        skipButton.setEnabled(true);
        return Unit.INSTANCE;
    }

    private void hideVoucherProgress() {
        setProgressVisible(false);
    }

    /**
     * Empty links are ignored. The web view title is the method's purchase link text when the view
     * has a method with such text, otherwise the app name. The progress overlay is hidden again
     * after 500 ms on the main thread, independent of the web page.
     */
    private void onVoucherLinkClick(VoucherInputView voucherView, String voucherLink) {
        LOG.debug("Signup: voucher link click");
        if (!TextUtils.isEmpty(voucherLink)) {
            AnalyticsLogger.logCustomProperty("purchase_voucher_link", "purchase_link", voucherLink, MParticle.EventType.Transaction);
            setProgressVisible(true);
            KeyboardUtils.hideKeyboard(this);
            // Double-brace initialisation, so this creates an anonymous Intent subclass whose
            // initializer adds the extras.
            Intent purchaseVoucherIntent = new Intent(this, GenericWebViewActivity.class) {{
                putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", voucherLink);
                putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE",
                        voucherView.getPaymentMethodInfo() != null && !TextUtils.isEmpty(voucherView.getPaymentMethodInfo().getPurchaseLinkText()) ? voucherView.getPaymentMethodInfo().getPurchaseLinkText() : getString(R.string.app_name));
            }};
            startIntent(purchaseVoucherIntent);

            ActivityUtil.scheduleOnMainThread(this::hideVoucherProgress, 500);
        }
    }

    /**
     * Adds the location to the intent, then starts the map screen with a fade transition.
     */
    private void startMapActivityWithLocation(Intent intentOpenMapActivity, Location location) {
        intentOpenMapActivity = LocationUtils2.buildIntentWithLocation(intentOpenMapActivity, location, RiderActivity.getCurrentActivity());
        startActivityWithTransition(intentOpenMapActivity, android.R.anim.fade_in, android.R.anim.fade_out, true);
    }

    /**
     * Short form for logs with no card data: save-card false and the literal string "null" for
     * expiration.
     */
    private void trackPaymentAnalytics(boolean isSkipBilling, String bookingId, String promoCode, boolean isCreditCard, String error, PaymentMethodInfo paymentMethod, String state, String errorSource, String errorMsg) {
        trackPaymentAnalyticsFull(isSkipBilling, bookingId, promoCode, isCreditCard, error, paymentMethod, state, errorSource, errorMsg, false, "null");
    }

    private void trackPaymentAnalyticsFull(boolean isSkipBilling, String bookingId, String promoCode, boolean isCreditCard, String error, PaymentMethodInfo paymentMethod, String state, String errorSource, String errorMsg, boolean isSaveCard, String expiration) {
        // Each log also carries the loaded method list, the card-scanned flag and the access
        // screen kept on this activity.
        AnalyticsTracker.getInstance(getBaseContext()).trackAnalyticsLog(new BillingSignUpAnalyticsLog(isSkipBilling, isCreditCard, error, state, errorSource, errorMsg, promoCode, bookingId, "signup", paymentMethods, paymentMethod, cardScanned, accessFromScreen, false, isSaveCard, expiration));
    }

    private void trackPaymentMethodSelected(@NonNull PaymentMethodInfo paymentMethod) {
        // Same defaults as trackPaymentAnalytics: no save-card flag and "null" expiration.
        trackPaymentMethodEvent(paymentMethod, false, "null");
    }

    private void trackPaymentMethodEvent(@NonNull PaymentMethodInfo paymentMethod, boolean isSaveCard, String expiration) {
        AnalyticsTracker.getInstance(getBaseContext()).trackAnalyticsLog(new BillingPaymentMethodAnalyticsLog("signup", paymentMethods, paymentMethod, cardScanned, accessFromScreen, isSaveCard, expiration));
    }

    /**
     * Logs the failure first, then clears the in-progress flag, progress and skip lock so the
     * rider can retry. A missing-CPF error gets a payment-method announcement dialog; any other
     * error goes through handleError, and if that throws, the throwable is logged and shown
     * instead.
     */
    private void handleCreateAccountError(APIError error, boolean isSkipBilling, PaymentMethodInfo paymentMethod, @Nullable CreditCardState creditCardState, @Nullable String voucherCodeText) {
        // isCreditCard is true only for a non-null card state reporting a saved card; an empty
        // voucher text is sent as an empty string.
        trackPaymentAnalytics(isSkipBilling, "", !TextUtils.isEmpty(voucherCodeText) ? voucherCodeText : "", creditCardState != null && creditCardState.hasSavedCard(), "Fail", paymentMethod, "onError", "server", error.getFrontendError());

        accountCreationInProgress = false;
        setProgressVisible(false);
        skipButton.setEnabled(true);
        if (error instanceof TouristMissingCPFError) {
            AnnouncementDialogHelper.showPaymentMethodAnnouncementError(this, error, accessFromScreen.getValue(), paymentMethod.getPaymentMethodType().getServerName());
        } else {
            try {
                handleError(error, AccessFromScreenEnum.Billing);
            } catch (Throwable throwable2) {
                LOG.error(AddPaymentMethodOnSignupActivity.class.getSimpleName() + "OnCreateAccountError APIError: ", throwable2);
                showError(throwable2, null);
            }
        }
        // Restored last so the save button is clickable again whatever dialog was shown.
        paymentMethodsView.setSaveButtonClickable(true);
    }

    /**
     * Stores credentials and profile data through AccountCreationViewModel with new repositories,
     * logs billing and signup analytics, then loads account and city for the request's location;
     * the map screen opens in onAccountCreated.
     */
    private void handleCreateAccountSuccess(ViaLatLng location, CreateAccountResponse response, boolean isSkipBilling, PaymentMethodInfo paymentMethod, @Nullable CreditCardState creditCardState, @Nullable String voucherCodeText) {
        viewModelProvider.get(AccountCreationViewModel.class).handleAccountCreated(this, response, new CredentialsRepository(this), new UserHelpInfoRepository(this), new LoginEmailRepository(this), getIntent(), LOG, new UserPhotoRepository(this));

        // resolveOrElse covers a null card state: non-card methods report save-card false and
        // expiration "null".
        trackPaymentAnalyticsFull(isSkipBilling, "", !TextUtils.isEmpty(voucherCodeText) ? voucherCodeText : "", creditCardState != null && creditCardState.hasSavedCard(), "success", paymentMethod, "onSuccess", "", "", Boolean.TRUE.equals(ObjectUtils.resolveOrElse(() -> isCardSaveChecked(creditCardState), false)), ObjectUtils.resolveOrElse(() -> getCardExpiryText(creditCardState), "null"));
        AnalyticsTracker.getInstance(getBaseContext()).trackAnalyticsLog(new SignUpAnalyticsLog(paymentMethod, getAccessScreen(), LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.Billing));

        accountAndCityUseCase.execute(location, result -> onAccountCreated(response, result));
    }

    /**
     * Detaches every form's change listener before onPaymentMethodSelected attaches only the new
     * selection's, so a form left from an earlier choice stops toggling the save button. Each view
     * may be null when its method is not offered.
     */
    private void clearFieldListeners(CreditCardInputView creditCardInputView, VoucherInputView voucherInputView, BankInfoInputView bankInfoInputView, GenericFieldsInputView walletInputView, GenericFieldsInputView genericFieldsView) {
        if (voucherInputView != null) {
            voucherInputView.setCodeChangeListener(null);
        }
        if (creditCardInputView != null) {
            creditCardInputView.setCardFilledListener(null);
        }

        if (bankInfoInputView != null) {
            bankInfoInputView.setBankInfoFilledListener(null);
        }

        if (walletInputView != null) {
            walletInputView.setGenericFieldsChangeListener(null);
        }

        if (genericFieldsView != null) {
            genericFieldsView.setGenericFieldsChangeListener(null);
        }
    }

    /**
     * Requires accountInfo. An empty promo code becomes null; accepted agreements and external
     * login details come from the intent, and the init result carries the prepared billing data.
     */
    private RiderInfo buildRiderInfo(PaymentMethodForInit initResponse) {
        PersonName riderName = new PersonName(accountInfo.getFirstName(), accountInfo.getLastName(), null);
        return new RiderInfo(
                riderName,
                buildContactDetails(accountInfo.getEmail(), accountInfo.getCellPhone(), phoneDetails),
                accountInfo.getPassword(),
                null,
                null,
                TextUtils.isEmpty(promoCode) ? null : promoCode,
                initResponse,
                getExternalLoginDetails(),
                getAcceptedAgreementsExtra(),
                consentTypes
        );
    }

    /**
     * The request is built only once a location is ready, since the location is part of it. The
     * callbacks go through the static report helpers into the handle methods, keeping the success
     * and error paths in one place.
     */
    private void requestCreateAccount(
            boolean isSkipBilling,
            @Nullable PaymentMethodForInit bookingIdResponse,
            PaymentMethodInfo paymentMethod,
            @Nullable String voucherCodeText,
            @Nullable CreditCardState creditCardState,
            @Nullable String voucherCode) {
        LocationProvider.getInstance().requestLocation(new LocationProvider.LocationReadyCallback() {
            @Override
            public void onLocationReady(ViaLatLng location) {

                BaseRequest request = new CheckAvailabilityRequest(
                        buildRiderInfoForInit(AddPaymentMethodOnSignupActivity.this, bookingIdResponse),
                        AddPaymentMethodOnSignupActivity.this.getClientDetails(),
                        AddPaymentMethodOnSignupActivity.this.getTenantId(),
                        location,
                        response -> notifyCreateAccountSuccess(location, isSkipBilling, paymentMethod, creditCardState, voucherCode, response),
                        error -> notifyCreateAccountError(isSkipBilling, paymentMethod, creditCardState, voucherCode, error),
                        AddPaymentMethodOnSignupActivity.this.getAccessScreen());
                // Labels the request so failures can be traced to this method.
                request.setFailureInvestigation(new RequestFailureInvestigation(getClass(), "requestCreateAccount")).send();
            }

            private void notifyCreateAccountError(boolean isSkipBilling, PaymentMethodInfo paymentMethod, @Nullable CreditCardState creditCardState, @Nullable String voucherCodeText, APIError error) {
                reportCreateAccountError(AddPaymentMethodOnSignupActivity.this, error, isSkipBilling, paymentMethod, creditCardState, voucherCodeText);
            }

            private void notifyCreateAccountSuccess(ViaLatLng location, boolean isSkipBilling, PaymentMethodInfo paymentMethod, @Nullable CreditCardState creditCardState, @Nullable String voucherCodeText, CreateAccountResponse response) {
                reportCreateAccountSuccess(AddPaymentMethodOnSignupActivity.this, location, response, isSkipBilling, paymentMethod, creditCardState, voucherCodeText);
            }
        });
    }

    /**
     * Static forwarders let the anonymous location callback reach this activity's private
     * handlers.
     */
    static void reportCreateAccountError(AddPaymentMethodOnSignupActivity activity, APIError error, boolean isSkipBilling, PaymentMethodInfo paymentMethod, @Nullable CreditCardState creditCardState, @Nullable String voucherCodeText) {
        activity.handleCreateAccountError(error, isSkipBilling, paymentMethod, creditCardState, voucherCodeText);
    }

    static void reportCreateAccountSuccess(AddPaymentMethodOnSignupActivity activity, ViaLatLng location, CreateAccountResponse response, boolean isSkipBilling, PaymentMethodInfo paymentMethod, @Nullable CreditCardState creditCardState, @Nullable String voucherCodeText) {
        activity.handleCreateAccountSuccess(location, response, isSkipBilling, paymentMethod, creditCardState, voucherCodeText);
    }

    static RiderInfo buildRiderInfoForInit(AddPaymentMethodOnSignupActivity activity, PaymentMethodForInit initResponse) {
        return activity.buildRiderInfo(initResponse);
    }

    private void setBankInfoListener(@Nullable BankInfoInputView view) {
        if (view != null) {
            view.setBankInfoFilledListener(bankInfoFilledCallback);
        }
    }

    private void setGenericListener(GenericFieldsInputView genericView) {
        if (genericView != null) {
            genericView.setGenericFieldsChangeListener(genericFieldsCallback);
        }
    }

    private void setWalletListener(GenericFieldsInputView walletView) {
        if (walletView != null) {
            walletView.setGenericFieldsChangeListener(genericFieldsCallback);
        }
    }

    /**
     * Wires card scanning, the commuter-benefit BIN list, done actions on the CVV and ZIP fields,
     * and the card-state listener that drives the save button.
     */
    private void setCreditCardListeners(@Nullable CreditCardInputView creditCardView) {
        if (creditCardView != null) {
            creditCardView.setScanCardClickListener(scanCardClickListener);
            creditCardView.setCommuterBenefitBins(getCommuterBenefitBins());
            creditCardView.setOnEditListenerToCvv(this::onEditorAction);
            creditCardView.setCardFilledListener(creditCardListener);
            creditCardView.setOnEditListenerToZip(this::onEditorAction);
        }
    }

    private void setVoucherListeners(@Nullable VoucherInputView voucherView) {
        if (voucherView != null) {
            voucherView.setOnEditorActionListener(this::onEditorAction);
            voucherView.setCodeChangeListener(voucherCodeCallback);
            // The lambda keeps the voucher view so the web view title can use its payment method
            // text.
            voucherView.setVoucherLinkClickListener(voucherLink -> onVoucherLinkClick(voucherView, voucherLink));
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK drops the signup screens from the back stack. Empty strings and a
     * null announcement are left out, AFTER_SIGNUP is always true, and a pending proposal deeplink
     * is passed on. Progress is hidden before the location request, and the screen starts only
     * when a location arrives.
     */
    private void openMapActivity(String welcomeMessage, String wavMessage, String webLinkUrl, String appPackageName, Announcement emailVerificationAnnouncement) {
        Intent intent = new Intent(this, SettingsManager.getInstance(this).getMapActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(welcomeMessage)) {
            intent.putExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA", welcomeMessage);
        }
        if (!TextUtils.isEmpty(wavMessage)) {
            intent.putExtra("via.rider.activities.MapActivity.WAV_MESSAGE_EXTRA", wavMessage);
        }
        if (!TextUtils.isEmpty(webLinkUrl)) {
            intent.putExtra("via.rider.activities.MapActivity.WAV_APP_WEB_URL_EXTRA", webLinkUrl);
        }
        if (!TextUtils.isEmpty(appPackageName)) {
            intent.putExtra("via.rider.activities.MapActivity.WAV_APP_PACKAGE_EXTRA", appPackageName);
        }
        if (emailVerificationAnnouncement != null) {
            intent.putExtra("via.rider.activities.MapActivity.EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA", emailVerificationAnnouncement);
        }
        intent.putExtra("via.rider.activities.MapActivity.AFTER_SIGNUP", true);
        if (getIntent() != null && getIntent().hasExtra("proposal_deeplink_extra")) {
            ProposalDeeplink proposalDeeplink = getIntent().getParcelableExtra("proposal_deeplink_extra");
            intent.putExtra("proposal_deeplink_extra", proposalDeeplink);
        }
        intent.putExtra("via.rider.activities.MapActivity.EXTRA_PAYMENT_METHODS_FOR_BRAINTREE", braintreePaymentMethods);
        setProgressVisible(false);


        LocationProvider.getInstance().requestLocation(location -> AddPaymentMethodOnSignupActivity.this.startMapActivityWithLocation(intent, location));
    }

    @Override
    public void onPaymentMethodSelected(@NonNull PaymentMethodInfo paymentMethod, boolean isChecked) {
        LOG.debug("PaymentMethods: onPaymentMethodSelected: " + paymentMethod.getPaymentMethodType().name() + " isActive = " + isChecked);
        boolean isKeyboardOpen = KeyboardUtils2.isKeyboardOpen(this);

        if (isChecked) {
            CreditCardInputView creditCardView = paymentMethodsView.getCreditCardView();
            VoucherInputView voucherView = paymentMethodsView.getVoucherView();
            BankInfoInputView bankInfoInputView = paymentMethodsView.getBankInfoInputView();
            GenericFieldsInputView walletView = paymentMethodsView.getWalletInputView();
            GenericFieldsInputView genericFieldsView = paymentMethodsView.getGenericFieldsView(paymentMethod.getServerPaymentMethodType());
            // The views are fetched once and every listener is cleared before one is re-attached
            // below.
            clearFieldListeners(creditCardView, voucherView, bankInfoInputView, walletView, genericFieldsView);
            switch (paymentMethod.getPaymentMethodType()) {
                case GOOGLE_PAY:
                case OPAL_PAY:
                case CASH:
                case NRCC:
                case PAYPAL:
                    trackPaymentMethodSelected(paymentMethod);
                    startCreateAccount(false, paymentMethod, null, null, null);
                    break;
                case VOUCHER:
                    selectedPaymentMethod = paymentMethod;
                    if (voucherView != null) {
                        voucherView.refreshVoucher();
                        // The initial state is computed here because the code listener fires only
                        // on later edits.
                        paymentMethodsView.setSaveButtonEnabled(!TextUtils.isEmpty(voucherView.getVoucherCode()));
                        setVoucherListeners(voucherView);
                    }
                    break;
                case CREDIT_CARD:
                    selectedPaymentMethod = paymentMethod;
                    if (creditCardView != null) {
                        creditCardView.refreshCardState();
                        paymentMethodsView.setSaveButtonEnabled(creditCardView.getCreditCard().isValid());
                        setCreditCardListeners(creditCardView);
                    }
                    break;
                case SEPA:
                    selectedPaymentMethod = paymentMethod;
                    if (bankInfoInputView != null) {
                        bankInfoInputView.refreshState();
                        // SEPA starts enabled only with IBAN, name and email all non-empty.
                        paymentMethodsView.setSaveButtonEnabled(!TextUtils.isEmpty(bankInfoInputView.getIban()) && !TextUtils.isEmpty(bankInfoInputView.getName()) && !TextUtils.isEmpty(bankInfoInputView.getEmail()));
                        setBankInfoListener(bankInfoInputView);
                    }
                    break;
                case GENERIC_PAYMENT_METHOD:
                case WALLET:
                    // A wallet from the generic-wallet provider uses the wallet form. Other
                    // wallets and generic methods use the fields view for their server type; with
                    // no such view, the method is submitted directly.
                    if (paymentMethod.getPaymentMethodType() == PaymentMethodType.WALLET
                            && paymentMethod.getPaymentProviderType() == PaymentProviderType.GENERIC_WALLET) {
                        selectedPaymentMethod = paymentMethod;
                        if (walletView != null) {
                            walletView.refreshState();
                            paymentMethodsView.setSaveButtonEnabled(walletView.isValid());
                            setWalletListener(walletView);
                        }
                    } else if (genericFieldsView != null) {
                        selectedPaymentMethod = paymentMethod;
                        genericFieldsView.refreshState();
                        paymentMethodsView.setSaveButtonEnabled(genericFieldsView.isValid());
                        setGenericListener(genericFieldsView);
                    } else {
                        trackPaymentMethodSelected(paymentMethod);
                        // Rewrites the shared method object to its server type and provider before
                        // account creation, so later reads of this object see the server values.
                        paymentMethod.setPaymentMethodType(paymentMethod.getServerPaymentMethodType());
                        paymentMethod.setPaymentProviderType(paymentMethod.getServerPaymentProviderType());
                        startCreateAccount(false, paymentMethod, null, null, null);
                    }
                    break;
                default:
                    if (isKeyboardOpen) {
                        KeyboardUtils.hideKeyboard(this);
                    }
                    paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
                    paymentMethodsView.setSaveButtonEnabled(false);
                    break;
            }
        } else {
            if (isKeyboardOpen) {
                KeyboardUtils.hideKeyboard(this);
            }
            paymentMethodsView.setSaveButtonEnabled(false);
            paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
        }
    }

    /**
     * Stores the list, logs it and removes the loading overlay. An empty list hides the method
     * views and shows either a generic alert (no error) or the error dialog whose button leaves
     * the screen. Otherwise the subtitle, methods and SEPA subscription are set up.
     */
    protected void onPaymentMethodsLoaded(@NonNull List<PaymentMethodInfo> paymentMethods, Throwable error) {
        this.paymentMethods = paymentMethods;

        AnalyticsTracker.getInstance(getBaseContext()).trackAnalyticsLog(
                new BillingPaymentMethodsAnalyticsLog(getPaymentMethodTypes(this.paymentMethods), sessionManager.getCredentials().isPresent()));

        infoContainer.setVisibility(View.VISIBLE);
        setProgressVisible(false);
        if (ListUtils.isEmpty(paymentMethods)) {
            subtitleView.setVisibility(View.GONE);
            paymentMethodsView.setVisibility(View.GONE);
            if (error == null) {
                DialogUtils.showAlert(this, getString(R.string.add_payment_method_error));
            } else {
                showError(error, (dialog, which) -> onDialogBackPressed(dialog, which));
            }
        } else {
            // The method types go with CREDIT_CARD to ListUtils.isSingleElementList; a true result
            // picks the card-specific subtitle unless the intent overrides it. blockingGet returns
            // at once because the source is an in-memory list.
            subtitleView.setText(getAboveMethodsText(ListUtils.isSingleElementList((List) io.reactivex.Observable.fromIterable(paymentMethods).map(PaymentMethodInfo::getPaymentMethodType).toList().blockingGet(), PaymentMethodType.CREDIT_CARD)));
            paymentMethodsView.setPaymentMethods(paymentMethods, this, ObjectUtils.resolveOrNull(this::getAccountFullName), ObjectUtils.resolveOrNull(this::getAccountEmail));
            // Only the first SEPA method gets a result subscription.
            paymentMethods.stream().filter(AddPaymentMethodOnSignupActivity::isSepaPaymentMethod).findFirst().ifPresent(this::subscribeToSepaResult);
            subtitleView.setVisibility(View.VISIBLE);
            paymentMethodsView.setVisibility(View.VISIBLE);
            // Reads accountInfo's billing type directly, so this branch needs the account-info
            // extra.
            AnalyticsTracker.getInstance(getBaseContext()).trackAnalyticsLog(new PaymentMethodsLoadedAnalyticsLog(this.promoCodeInSignup, accountInfo.getBillingType(), paymentMethods, getAccessScreen(), LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.Billing));
        }
    }

    protected ContactDetails buildContactDetails(String email, String cellPhone, PhoneDetails phoneDetails) {
        // The marketing opt-in is sent only when signup config shows that option, from the
        // subscribe extra (default false); otherwise null.
        return new ContactDetails(email, cellPhone, phoneDetails, PlatformConfigManager.SignUpConfig.shouldShowMarketingOptIn() ? Boolean.valueOf(getIntent().getBooleanExtra("via.rider.activities.CreditCardActivity.EXTRA_SUBSCRIBE_EMAIL", false)) : null, overrideSuspiciousEmail);
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected int getNavigationDescriptionRes() {
        return R.string.talkback_add_pm_go_back;
    }

    protected void setProgressVisible(boolean isVisible) {
        progressLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * cardScanned becomes true only when a card form exists to take the result, yet the scan is
     * logged either way with the current flag.
     */
    @Override
    protected void onCardScanned(CreditCard scannedCard) {
        super.onCardScanned(scannedCard);
        CreditCardInputView creditCardView = paymentMethodsView.getCreditCardView();
        if (creditCardView != null) {
            cardScanned = true;
            creditCardView.setScannedCardResults(scannedCard);
        }
        AnalyticsTracker.getInstance(getBaseContext()).trackAnalyticsLog(new CreditCardScannedAnalyticsLog(cardScanned));
    }

    /**
     * Logs only PayPal failures. State is onError when the error has a cause, otherwise
     * onCanceled. Example: a NonceCreationException with cancel code 13 and no cause logs
     * onCanceled with "13" as its message; without a code the exception message is sent.
     */
    protected void logPaypalResult(boolean isSkipBilling, PaymentMethodInfo paymentMethod, Throwable error) {
        if (PaymentMethodType.PAYPAL.equals(paymentMethod.getPaymentMethodType())) {
            Integer requestCode = null;
            if (error instanceof NonceCreationException) {
                NonceCreationException exception = (NonceCreationException) error;
                if (exception.getCancelRequestCode() != null) {
                    requestCode = exception.getCancelRequestCode();
                }
            }
            trackPaymentAnalytics(isSkipBilling, "", "", false, "fail", paymentMethod, error.getCause() != null ? "onError" : "onCanceled", "paypal sdk", requestCode == null ? error.getMessage() : String.valueOf(requestCode));
        }
    }

    /**
     * Null is ignored. The card is re-validated before creation and an invalid one shows an alert.
     * SEPA submits selectedPaymentMethod with the bank form's values as initial values. Wallets
     * proceed only for the generic-wallet provider, and types without a case do nothing.
     */
    public void submitPaymentMethod(PaymentMethodInfo paymentMethod) {
        if (paymentMethod != null) {
            LOG.debug("Signup: create account with payment method = " + paymentMethod.getPaymentMethodType().name());
            switch (paymentMethod.getPaymentMethodType()) {
                case CREDIT_CARD:
                    CreditCardInputView creditCardView = paymentMethodsView.getCreditCardView();
                    if (creditCardView != null && creditCardView.getCreditCard() != null && creditCardView.getCreditCard().isValid()) {
                        trackPaymentMethodEvent(paymentMethod, creditCardView.getCreditCard().isSaveCardChecked(), creditCardView.getCreditCard().getExpiryText().toString());
                        startCreateAccount(false, paymentMethod, creditCardView.getCreditCard(), null, null);
                    } else {
                        trackPaymentMethodSelected(paymentMethod);
                        String errorMessage = getString(R.string.error_invalid_credit_card);
                        DialogUtils.showAlert(this, errorMessage);
                        AnalyticsLogger.logCustomEvent("Credit card is not valid.");
                    }
                    break;
                case VOUCHER:
                    trackPaymentMethodSelected(paymentMethod);
                    VoucherInputView voucherView = paymentMethodsView.getVoucherView();
                    if (voucherView != null) {
                        startCreateAccount(false, paymentMethod, null, voucherView.getVoucherCode(), null);
                    }
                    break;
                case SEPA:
                    trackPaymentMethodSelected(paymentMethod);
                    BankInfoInputView bankInfoInputView = paymentMethodsView.getBankInfoInputView();
                    if (bankInfoInputView != null) {
                        startCreateAccount(false, selectedPaymentMethod, null, null, bankInfoInputView.getPaymentMethodInfo());
                    }
                    break;
                case WALLET:
                    trackPaymentMethodSelected(paymentMethod);
                    if (paymentMethod.getPaymentProviderType() == PaymentProviderType.GENERIC_WALLET) {
                        WalletInputView walletInputView = paymentMethodsView.getWalletInputView();
                        if (walletInputView != null) {
                            // Wallet and generic forms supply an updated method object holding the
                            // entered fields; that object is submitted instead of the argument.
                            startCreateAccount(false, walletInputView.getUpdatedPaymentMethodInfo(), null, null, null);
                        }
                    }
                    break;
                case GENERIC_PAYMENT_METHOD:
                    trackPaymentMethodSelected(paymentMethod);
                    GenericFieldsInputView genericFieldsInputView = paymentMethodsView.getGenericFieldsView(paymentMethod.getServerPaymentMethodType());
                    if (genericFieldsInputView != null) {
                        startCreateAccount(false, genericFieldsInputView.getUpdatedPaymentMethodInfo(), null, null, null);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        if (requestCode == 6 && resultCode == RESULT_OK) {
            promoCode = intentData.getStringExtra("PromoCodeActivity.PROMOCODE.EXTRA");
            AnalyticsTracker.getInstance(getBaseContext()).trackAnalyticsLog(new PromoCodeAnalyticsLog(promoCode));
            if (TextUtils.isEmpty(promoCode)) {
                promoCodeButton.setText(R.string.add_payment_promo_code);
            } else {
                promoCodeButton.setText(getString(R.string.promo_code_exist, promoCode));
            }
        }
        super.onActivityResult(requestCode, resultCode, intentData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_button:
                AnalyticsLogger.logCustomEvent("signup_skip_billing", MParticle.EventType.Transaction);
                startCreateAccount(true, null, null, null, null);
                break;
            case R.id.promo_code_btn:
                LOG.info("Signup: Add promo");
                AnalyticsLogger.logCustomEvent("promocode_link_click", MParticle.EventType.Transaction);
                Intent promoCodeIntent = new Intent(this, PromoCodeActivity.class);
                if (!TextUtils.isEmpty(promoCode)) {
                    promoCodeIntent.putExtra("promo_code", promoCode);
                }
                launchActivityForResult(promoCodeIntent, 6);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModelProvider = new ViewModelProvider(this);
        addPaymentViewModel = viewModelProvider.get(AddPaymentMethodOnSignupViewModel.class);
        paymentScreenLayout = findViewById(R.id.available_payment_screen);
        accessFromScreen = AccessFromScreenEnum.SignUp;

        readIntentExtras();
        sepaViewModel = viewModelProvider.get(SepaViewModel.class);
        setupSepaBottomSheet();
        paymentMethodsView = findViewById(R.id.llPaymentMethods);
        subtitleView = findViewById(R.id.tvScreenSubTitle);
        progressLayout = findViewById(R.id.rlProgressLayout);
        infoContainer = findViewById(R.id.rlScreenInfoContainer);
        bottomInfoView = findViewById(R.id.addBillingBottomInfoText);
        bottomInfoView.setText(getBelowMethodsText());
        skipButton = findViewById(R.id.toolbar_button);
        skipButton.setOnClickListener(this);
        if (accountInfo != null && accountInfo.getBillingType() != null) {
            skipButton.setText(BillingType.OPTIONAL.equals(accountInfo.getBillingType()) ? getResources().getString(R.string.skip) : "");
            if (BillingType.OPTIONAL.equals(accountInfo.getBillingType())) {
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            } else {
                skipButton.setVisibility(View.GONE);
                skipButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        } else {
            skipButton.setText("");
            skipButton.setVisibility(View.GONE);
            skipButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        billingPromoCodeLayout = findViewById(R.id.billing_promo_code_btn);
        promoCodeButton = findViewById(R.id.promo_code_btn);
        promoCodeButton.setOnClickListener(this);
        promoCodeInSignup = new ABTestingRepository(this).isABBooleanEnabled("show_promocode_in_signup");
        billingPromoCodeLayout.setVisibility(promoCodeInSignup ? View.VISIBLE : View.INVISIBLE);
        // Before anything is entered, the save button is described as waiting for the card number.
        paymentMethodsView.setSaveButtonContentDescription(String.format(getString(R.string.talkback_cc_join_disabled), getString(R.string.talkback_card_number)));

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(this::onToolbarNavigate);
        }

        if (TextUtils.isEmpty(promoCode)) {
            promoCodeButton.setText(R.string.add_payment_promo_code);
        } else {
            promoCodeButton.setText(getString(R.string.promo_code_exist, promoCode));
        }
        setProgressVisible(true);
        if (extrasCopy == null) {
            extrasCopy = getIntent().getExtras().deepCopy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During account creation the back key skips super and returns false, so its default
        // handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && accountCreationInProgress) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent reads see the new extras.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        consentTypes = (HashMap<String, String>) savedInstanceState.getSerializable("via.rider.activities.CreditCardActivity.EXTRA_CONSENT_TYPES");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sessionManager.getCredentials().isPresent() && ConnectivityUtils.isConnected(getBaseContext())) {
            LOG.debug("Signup: onResume(), Start MapActivity");
            openMapActivity(welcomeMessage, wavMessage, webLink, appLink, emailVerificationAnnouncement);
        }
    }

    /**
     * Takes a View so it can act as a click handler; submits whatever method is selected.
     */
    public void onSaveBilling(View view) {
        submitPaymentMethod(selectedPaymentMethod);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * An intent extra overrides the subtitle; otherwise card-only lists get the card header and
     * other lists the generic one.
     */
    private String getAboveMethodsText(boolean isCreditCard) {
        return getIntent().hasExtra("via.rider.activities.CreditCardActivity.EXTRA_ABOVE_PM_TEXT") ? getIntent().getStringExtra("via.rider.activities.CreditCardActivity.EXTRA_ABOVE_PM_TEXT") : isCreditCard ? getString(R.string.add_payment_cc) : getString(R.string.add_payment_header_text);
    }

    private String getBelowMethodsText() {
        return getIntent().hasExtra("via.rider.activities.CreditCardActivity.EXTRA_BELOW_PM_TEXT") ? getIntent().getStringExtra("via.rider.activities.CreditCardActivity.EXTRA_BELOW_PM_TEXT") : getString(R.string.add_payment_bottom_info_text);
    }

    private List<String> getCommuterBenefitBins() {
        // Without the extra, the card form gets an empty BIN list.
        return getIntent().hasExtra("via.rider.activities.CreditCardActivity.EXTRA_COMMUTER_BENEFIT_BINS") ? getIntent().getStringArrayListExtra("via.rider.activities.CreditCardActivity.EXTRA_COMMUTER_BENEFIT_BINS") : Collections.emptyList();
    }

    private List<String> getAcceptedAgreementsExtra() {
        // Accepted agreements come from the rider info passed on by the verification screen; null
        // when that extra or its value is missing.
        if (getIntent().hasExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT")) {
            RiderInfo riderInfo = (RiderInfo) getIntent().getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT");
            if (riderInfo != null) {
                return riderInfo.getAcceptedAgreements();
            }
        }
        return null;
    }

    @Nullable
    private ExternalLoginDetails getExternalLoginDetails() {
        return (ExternalLoginDetails) getIntent().getSerializableExtra("external_login_details_extra");
    }

}
