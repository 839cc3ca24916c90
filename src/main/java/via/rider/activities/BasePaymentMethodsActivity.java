/*
 * Base screen for listing a rider's payment methods and for adding, editing, removing them or
 * choosing a default. Account data comes from getAccount, fetchAccount or AccountStore and goes
 * through updateAccountUi, which sorts and filters the list and rebuilds the CreditCardsAdapter.
 * Taps on the adapter come back through the PaymentMethodListener methods. Changing or removing a
 * default leads into showAutoPrompts, which asks about auto refill and then auto renew, and each
 * answer sends its own request. progressLayout also serves as a busy flag: it is shown before
 * requests, hidden by the response and error handlers, and finish() does nothing while it is
 * visible.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import isleofman.rider.R;
import kotlin.Unit;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountStore;
import via.rider.adapters.CreditCardsAdapter;
import via.rider.analytics.AnalyticsEvent;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.billing.BillingLog;
import via.rider.analytics.logs.billing.BillingSignUpAnalyticsLog;
import via.rider.analytics.logs.billing.CardFailureLog;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel;
import via.rider.frontend.entity.payment.CreditCardDetailsInit;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.CannotDeleteCreditCardError;
import via.rider.frontend.error.CardDoesNotBelongToRiderError;
import via.rider.frontend.error.TException;
import via.rider.frontend.network.ApiCallbacks;
import via.rider.frontend.request.CommuterBenefitsRequest;
import via.rider.frontend.request.DeletePaymentMethodRequest;
import via.rider.frontend.request.SetAutoRefillRequest;
import via.rider.frontend.request.SetAutoRenewRequest;
import via.rider.frontend.request.UpdatePersonaRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.frontend.response.DefaultCreditCardResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetCommuterBenefitsResponse;
import via.rider.frontend.response.SetAutoRefillResponse;
import via.rider.frontend.response.SetAutoRenewResponse;
import via.rider.frontend.response.UpdatePersonaResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.PaymentMethodListener;
import via.rider.model.viewModel.PaymentViewModel;
import via.rider.util.AccountTextUtils;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;

/**
 * Each CreditCardsAdapter built here gets this instance as its PaymentMethodListener, so card
 * taps, remove clicks and set-default clicks all come back to this activity.
 */
public abstract class BasePaymentMethodsActivity extends InjectablePaymentActivity implements PaymentMethodListener {

    /**
     * Holds the ProfilesFlow ordinal, which onCreate maps back with ProfilesFlow.getType; onCreate
     * drops it when profiles are disabled.
     */
    private static final String PROFILE_FLOW_TYPE_EXTRA = "via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA";
    /**
     * Serializable PersonaInfo for the persona whose defaults are being edited. When it is absent,
     * the persona-dependent paths fall back to ProfileUtils.getCurrentPersona().
     */
    public static final String PERSONA_INFO_EXTRA = "via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA";
    /**
     * Serializable AccessFromScreenEnum. When it is missing, onCreate sets Billing, which replaces
     * the NotAvailable field default.
     */
    public static final String FROM_SCREEN_EXTRA = "via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA";

    /**
     * Request code used by openEditPaymentMethod. onActivityResult only looks inside results that
     * carry this code, but it passes every result on to super.
     */
    private static final int TICKETS_SOURCE_ACTIVITY_REQUEST_CODE = 4;
    private final static ViaLogger logger = ViaLogger.getLogger(BasePaymentMethodsActivity.class);
    /**
     * The -1 sentinel for no card. It is also the starting value of profileId and lastCardId.
     */
    protected static final long NON_SELECTED_CARD_ID = -1;
    /**
     * Account source from AccountStore.get(). It is read for analytics and display names and is
     * used for the forced refresh after a method is removed.
     */
    protected final AccountStore accountDataManager = AccountStore.get();
    /**
     * The last account applied by updateAccountUi, and null until the first one arrives. Its
     * payment list is sorted in place, and updateRiderAccount swaps in newer RiderAccount objects.
     */
    protected GetAccountResponse accountResponse;

    protected ProfileUtils.ProfilesFlow profilesFlow;
    protected PersonaInfo personaInfo;

    protected AccessFromScreenEnum accessFromScreen = AccessFromScreenEnum.NotAvailable;

    /**
     * BINs from the commuter benefits request. The field stays null until that request succeeds,
     * and openEditPaymentMethod passes that null to the edit screen before then.
     */
    protected ArrayList<String> commuterBenefitBins;

    /**
     * The card chosen on this screen. At NON_SELECTED_CARD_ID, getSelectedCardIdOrDefault may fall
     * back to the persona default, and removing the selected card resets the field to that
     * sentinel.
     */
    protected long selectedCardId = NON_SELECTED_CARD_ID;
    /**
     * changeDefaultCard sets this to the persona's default id from before the change. It is logged
     * with CardFailureLog along with lastCardId, the id of the card being made default.
     */
    protected long profileId = NON_SELECTED_CARD_ID;
    protected long lastCardId = NON_SELECTED_CARD_ID;

    private PaymentViewModel viewModel;
    /**
     * Activity-scoped view model that runs the web payment flow. While its processing status is
     * true, updateAccountUi leaves progressLayout visible.
     */
    protected AddPaymentMethodViewModel addPaymentMethodViewModel;


    /**
     * Busy overlay shown during requests. finish() is ignored while it is visible, so any path
     * that closes the screen has to hide it first.
     */
    protected RelativeLayout progressLayout;
    /**
     * Nullable because the inflated layout may not contain these views. Every use checks for null
     * first.
     */
    protected @Nullable View createButton;
    protected @Nullable View paymentDefaultsLayout;
    private View cardShortInfoContainer;
    protected RecyclerView cardsRecyclerView;
    /**
     * Rebuilt on every updateAccountUi call and null before the first account arrives, so callers
     * check it before use.
     */
    private CreditCardsAdapter cardsAdapter;
    protected PaymentProvider paymentProvider;

    private boolean isProcessing = false;

    /** True when this is first time activity called onConnected & need to connect to API client. */
    private boolean shouldConnect = true;

    /**
     * Orders by id, ascending, by subtracting the ids and converting the result to int. Ids 5 and
     * 3 give 2, so 3 sorts before 5.
     */
    private static int compareByCardId(PaymentMethodDetails data1, PaymentMethodDetails data2) {
        return Long.valueOf(data1.getId() - data2.getId()).intValue();
    }

    /**
     * Puts GOOGLE_PAY entries first by comparing the flags in reversed argument order. If o1 is
     * GOOGLE_PAY and o2 is a card, Boolean.compare(false, true) returns -1, so o1 comes first. Two
     * entries of the same kind compare equal and keep their order.
     */
    private static int compareGooglePayFirst(PaymentMethodDetails o1, PaymentMethodDetails o2) {
        return Boolean.compare(PaymentMethodType.GOOGLE_PAY.equals(o2.getPaymentMethod()), PaymentMethodType.GOOGLE_PAY.equals(o1.getPaymentMethod()));
    }

    /**
     * Check if card list should be selectable
     *
     * @return true if selectable
     */
    public abstract boolean isSelectableCardList();

    /**
     * Opens the edit screen for one method and passes it the cached account and the commuter
     * benefit BINs. The result comes back to onActivityResult under
     * TICKETS_SOURCE_ACTIVITY_REQUEST_CODE.
     */
    private void openEditPaymentMethod(@NonNull PaymentMethodDetails paymentMethodDetails) {
        launchActivityForResult(EditPaymentMethodsActivityKt.createEditPaymentMethodIntent(
                BasePaymentMethodsActivity.this,
                paymentMethodDetails,
                null,
                accountResponse,
                commuterBenefitBins
        ), TICKETS_SOURCE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_credit_card_activity;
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
     * Fetch the account and update the card list with it
     *
     * @param force - force a network fetch
     * @param fromInvestigation - error details
     */
    protected void fetchAccount(boolean force, RequestFailureInvestigation fromInvestigation) {
        // force is passed through unchanged. The null error listener means that only getAccount's
        // ErrorListenerWrapper handles failures for this fetch.
        ResponseListener<GetAccountResponse> responseListener = new AccountResponseListener();
        getAccount(force, responseListener, null, fromInvestigation);
    }

    /**
     * Update account with new data (after transaction like remove credit card / change default card)
     *
     * @param accountResponse - account details
     */
    protected void updateAccountUi(@Nullable GetAccountResponse accountResponse) {
        // A null response changes nothing, so an overlay that is already visible stays visible.
        if (accountResponse != null) {
            this.accountResponse = accountResponse;
            // Sorts the account's own list in place by id, so the cached accountResponse keeps
            // that order for later readers such as updateRiderAccount.
            if (this.accountResponse.getRiderAccount().getPaymentMethodDetails() != null && !this.accountResponse.getRiderAccount().getPaymentMethodDetails().isEmpty()) {
                Collections.sort(this.accountResponse.getRiderAccount().getPaymentMethodDetails(), BasePaymentMethodsActivity::compareByCardId);
            }
            // Disables the create button when neither a chosen card nor a persona default can be
            // found. Nothing in this method enables it again.
            if (createButton != null && getSelectedCardIdOrDefault() == NON_SELECTED_CARD_ID) {
                createButton.setEnabled(false);
            }

            List<PaymentMethodDetails> paymentMethodDetails = new ArrayList<>();

            // In the personal profile flow, corporate-only methods are dropped and no default
            // selection is pushed. In every other case all methods are kept and the account's
            // isDefault entry becomes the selection.
            if (personaInfo != null && (personaInfo.getPersonaType() == PersonaType.PERSONAL && profilesFlow != null)) {
                for (PaymentMethodDetails details : this.accountResponse.getRiderAccount().getPaymentMethodDetails()) {
                    if (details.getViewableCardDetails() != null && details.getViewableCardDetails().isCorporateOnly()) {
                        continue;
                    }
                    paymentMethodDetails.add(details);
                }
            } else {
                paymentMethodDetails.addAll(this.accountResponse.getRiderAccount().getPaymentMethodDetails());
                // This runs before the new adapter is built, so it updates the previous adapter,
                // if there is one, and calls onDefaultCardIdChanged. The new adapter takes its
                // selection from getSelectedCardIdOrDefault below.
                setDefaultCardSelection(findDefaultPaymentMethod(paymentMethodDetails));
            }

            // Collections.sort is stable, so after the id sort GOOGLE_PAY entries move to the
            // front while the rest stay in id order. For example, [3 card, 7 GOOGLE_PAY, 5 card]
            // becomes [3, 5, 7] and then [7, 3, 5].
            Collections.sort(paymentMethodDetails, BasePaymentMethodsActivity::compareGooglePayFirst);

            // A new adapter and a new layout manager are set on every refresh, so the list is
            // fully rebound instead of updated in place.
            cardsAdapter = new CreditCardsAdapter(this, getProfilesFlowType(), paymentMethodDetails, getSelectedCardIdOrDefault(), this, isAccessFromTickets());
            cardsAdapter.setSelectable(isSelectableCardList());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            cardsRecyclerView.setLayoutManager(layoutManager);
            cardsRecyclerView.setAdapter(cardsAdapter);
            // Keeps the overlay up while the add-payment-method flow reports processing, so an
            // account refresh in the middle of that flow does not hide it.
            if (!addPaymentMethodViewModel.getProcessingStatus().getValue()) {
                progressLayout.setVisibility(View.GONE);
            }

            cardShortInfoContainer.setVisibility(View.VISIBLE);

            // The subclass hook runs last, after the adapter and the containers already show the
            // new account.
            refreshViews();
        }
    }

    /**
     * Called at the end of each updateAccountUi call that received a non-null response.
     */
    public abstract void refreshViews();

    /**
     * Returns the first method flagged isDefault. It returns null for an empty list or when no
     * method is flagged.
     */
    private @Nullable PaymentMethodDetails findDefaultPaymentMethod(@NonNull List<PaymentMethodDetails> paymentMethodDetails) {
        for (PaymentMethodDetails pmDetails : paymentMethodDetails) {
            if (pmDetails.isDefault()) {
                return pmDetails;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models come from the same provider and are scoped to this activity.
        final ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(PaymentViewModel.class);
        addPaymentMethodViewModel = provider.get(AddPaymentMethodViewModel.class);

        cardsRecyclerView = findViewById(R.id.rvCards);
        cardShortInfoContainer = findViewById(R.id.card_short_info_container);
        progressLayout = findViewById(R.id.progress_layout);
        // Sent before the intent extras are read. When offline it returns without any dialog,
        // which leaves commuterBenefitBins null.
        loadCommuterBenefits();

        // The overlay stays up until an account response or an error handler hides it, and
        // finish() is blocked until then.
        progressLayout.setVisibility(View.VISIBLE);
        createButton = findViewById(R.id.btnCreate);
        paymentDefaultsLayout = findViewById(R.id.includePaymentDefaultsLayout);
        if (paymentDefaultsLayout != null) {
            // The payment defaults section is shown only when profiles are enabled.
            paymentDefaultsLayout.setVisibility(ProfileUtils.isProfilesEnabled() ? View.VISIBLE : View.GONE);
        }

        if (getIntent().hasExtra(PROFILE_FLOW_TYPE_EXTRA)) {
            // The fallback ordinal only applies if the extra exists but does not hold an int.
            profilesFlow = ProfileUtils.ProfilesFlow.getType(getIntent().getIntExtra(PROFILE_FLOW_TYPE_EXTRA, ProfileUtils.ProfilesFlow.EDIT_PERSONAL_PROFILE.ordinal()));
        }
        if (getIntent().hasExtra(PERSONA_INFO_EXTRA)) {
            personaInfo = (PersonaInfo) getIntent().getSerializableExtra(PERSONA_INFO_EXTRA);
        }

        if (getIntent().hasExtra(FROM_SCREEN_EXTRA)) {
            accessFromScreen = (AccessFromScreenEnum) getIntent().getSerializableExtra(FROM_SCREEN_EXTRA);
        } else {
            accessFromScreen = AccessFromScreenEnum.Billing;
        }


        // Clearing profilesFlow last means that disabled profiles override whatever the intent
        // asked for. Later code treats null as the case with no profiles.
        if (!(ProfileUtils.isProfilesEnabled())) {
            profilesFlow = null;
        }
    }

    /**
     * Passed to every new CreditCardsAdapter.
     */
    public abstract ProfileUtils.ProfilesFlow getProfilesFlowType();

    private void loadCommuterBenefits() {
        // Offline, nothing is reported here; connectivity problems are reported by the account
        // fetch instead.
        if (!ConnectivityUtils.isConnected(this)) {
            return;
        }

        final CommuterBenefitsRequest commuterBenefitsRequest = new CommuterBenefitsRequest(
                getWhoAmI(),
                getClientDetails(),
                getCityId(),
                BasePaymentMethodsActivity.this::storeCommuterBenefitBins,
                new DefaultErrorListener()
        );
        commuterBenefitsRequest.send();
    }

    private void storeCommuterBenefitBins(GetCommuterBenefitsResponse commuterBenefitsResponse) {
        // Copies the response's list into a new ArrayList, which is the type the edit screen
        // intent takes.
        commuterBenefitBins = new ArrayList<>(commuterBenefitsResponse.getCBBins());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the edit screen are handled here, and every result still reaches super
        // afterwards.
        if (requestCode == TICKETS_SOURCE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK with no data is ignored.
                if (data != null) {
                    onEditCardResult(data, (AddEditCreditCardResponse) data.getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD"));
                }
            } else if (data != null && data.hasExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR")) {
                try {
                    // Rethrows the stored error so the catch clauses pick a handler by its runtime
                    // type, most specific first. A subclass catch such as
                    // CardDoesNotBelongToRiderError has to stay above the APIError catch, because
                    // Java rejects a subclass catch placed after its superclass.
                    throw (APIError) data.getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR");
                } catch (CardDoesNotBelongToRiderError cardDoesNotBelongToRiderError) {
                    logger.error(cardDoesNotBelongToRiderError.getMessage());
                    // Acts only when the edit screen sent back the original method. A forced
                    // account fetch then checks whether that method is on the account after all.
                    if (data.hasExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD")) {
                        final PaymentMethodDetails originDetails =
                                (PaymentMethodDetails) data.getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD");
                        if (originDetails != null) {
                            getAccount(true, response -> {
                                handleCardNotBelongingToRider(originDetails, cardDoesNotBelongToRiderError, response);

                            }, null,
                            new RequestFailureInvestigation(getClass(),"onActivityResult"));
                        }
                    }
                } catch (AuthError authError) {
                    AuthErrorHandler.logoutUser(this, authError);
                } catch (TException error) {
                    DialogUtils.showAlert(this, error.getMessage());
                } catch (APIError apiError) {
                    showApiError(apiError, null);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleCardNotBelongingToRider(@NonNull PaymentMethodDetails originDetails,
                                               @NonNull CardDoesNotBelongToRiderError addEditCardError,
                                               @NonNull GetAccountResponse account) {
        // The profile is applied even when the account has no payment methods. In that case there
        // is neither a UI refresh nor an alert.
        setRiderProfile(account.getRiderAccount().getRiderProfile());
        if (account.getRiderAccount().getPaymentMethodDetails() != null
                && !account.getRiderAccount().getPaymentMethodDetails().isEmpty()) {

            // && binds tighter than ||, so a method matches if it is a CREDIT_CARD with the same
            // last four digits, or if it has the same id, whatever its type. A card ending 4242
            // that has a new id therefore still counts as present.
            if (account.getRiderAccount().getPaymentMethodDetails().stream()
                    .anyMatch(pm -> PaymentMethodType.CREDIT_CARD.equals(pm.getPaymentMethod())
                            && pm.getViewableCardDetails().getLastFourDigits().equals(originDetails.getViewableCardDetails().getLastFourDigits())
                            || pm.getId().equals(originDetails.getId())
                    )) {
                // A match means the method is on the account after all, so the list is refreshed
                // and the error message is not shown.
                updateAccountUi(account);
            } else {
                DialogUtils.showAlert(this, addEditCardError.getMessage());
            }
        }
    }

    /**
     * Call on successful on result from add/edit card activity or after success result from web (credit card)
     *
     * @param paymentMethodDetails - added or edited credit card details
     */
    protected void onAddEditCardSuccess(AddEditCreditCardResponse paymentMethodDetails) {
        // Logs a successful billing sign-up. Each card field goes through
        // ObjectUtils.resolveOrElse with its own fallback: false, an empty string, or the text
        // null.
        new BillingSignUpAnalyticsLog(
                false,
                ObjectUtils.resolveOrElse(() -> isResponseCommuterBenefit(paymentMethodDetails), false),
                "Success",
                "onSuccess",
                "",
                "",
                ObjectUtils.resolveOrElse(() -> getResponseLastFourDigits(paymentMethodDetails), ""),
                "Billing",
                AccessFromScreenEnum.Billing,
                null,
                true,
                ObjectUtils.resolveOrElse(() -> hasResponseBillingZip(paymentMethodDetails), false),
                ObjectUtils.resolveOrElse(() -> getResponseBillingZip(paymentMethodDetails), "null")
        ).send();


        // The forced fetch is only started here, and the default prompt follows right away without
        // waiting for the fetch's response.
        fetchAccount(true, new RequestFailureInvestigation(getClass(), "onAddEditPaymentResultFromWeb"));
        promptSetAsDefault(paymentMethodDetails.getPaymentMethodDetails());
    }

    /**
     * Overrides must call super. Super refreshes the account and then shows the server message for
     * an edit, or offers an added method as the new default.
     */
    @CallSuper
    protected void onEditCardResult(Intent data, AddEditCreditCardResponse creditCardResponse) {
        if (data.getBooleanExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT", false)) {
            //edited card - update account & show message; added card - offer to set it as default
            fetchAccount(true, new RequestFailureInvestigation(getClass(), "onEditCardResult::RESULT_EXTRA_IS_EDIT"));
            DialogUtils.showAlert(this, creditCardResponse.getMessage());
        } else {
            fetchAccount(true, new RequestFailureInvestigation(getClass(), "onEditCardResult::else"));
            promptSetAsDefault(creditCardResponse.getPaymentMethodDetails());
        }
    }

    /**
     * Handles a failed payment-method init in order: it logs analytics, hides the overlay and logs
     * the error. It then hands an AuthError to AuthErrorHandler.logoutUser and passes any other
     * error to showApiError.
     */
    public void onPaymentError(@NonNull APIError error, @NonNull PaymentMethodForInit mPayment) {

        // The voucher code is logged only when the init's type resolves to VOUCHER. Any other
        // type, or a lookup that cannot be resolved, logs an empty string.
        AnalyticsEvent event = new BillingSignUpAnalyticsLog(
                false,
                ObjectUtils.resolveOrElse(() -> isInitCommuterBenefit(mPayment), false),
                "Success",
                "onError",
                "server",
                error.getFrontendError(),
                (PaymentMethodType.VOUCHER.equals(ObjectUtils.resolveOrElse(() -> getInitPaymentMethodType(mPayment), null)))
                        ? ObjectUtils.resolveOrElse(() -> getInitVoucherCode(mPayment), "") : "",
                "Billing",
                AccessFromScreenEnum.Billing,
                null,
                true,
                ObjectUtils.resolveOrElse(() -> hasInitBillingZip(mPayment), false),
                ObjectUtils.resolveOrElse(() -> getInitBillingZip(mPayment), "null")
        );

        event.send();

        progressLayout.setVisibility(View.GONE);
        ViaLogger.getLogger(getClass()).error(getClass().getSimpleName(), error);

        if (error instanceof AuthError) {
            AuthErrorHandler.logoutUser(this, (AuthError) error);
        } else {
            showApiError(error, null);
        }
    }

    /**
     * Each of these static getters wraps one chained lookup on the init object, so it can be
     * passed to ObjectUtils.resolveOrElse together with a fallback.
     */
    private static Boolean isInitCommuterBenefit(@NonNull PaymentMethodForInit toPaymentMethodForInit) {
        return toPaymentMethodForInit.getCreditCardDetails().getViewableCardDetails().isCommuterBenefit();
    }

    private static PaymentMethodType getInitPaymentMethodType(@NonNull PaymentMethodForInit toPaymentMethodForInit) {
        return toPaymentMethodForInit.getPaymentMethod();
    }

    private static String getInitVoucherCode(@NonNull PaymentMethodForInit toPaymentMethodForInit) {
        return toPaymentMethodForInit.getVoucherCode();
    }

    private static Boolean hasInitBillingZip(@NonNull PaymentMethodForInit toPaymentMethodForInit) {
        return !TextUtils.isEmpty(toPaymentMethodForInit.getCreditCardDetails().getViewableCardDetails().getBillingZip());
    }

    private static String getInitBillingZip(@NonNull PaymentMethodForInit toPaymentMethodForInit) {
        return toPaymentMethodForInit.getCreditCardDetails().getViewableCardDetails().getBillingZip();
    }

    /**
     * The same pattern for AddEditCreditCardResponse, reading the credit card object inside the
     * response.
     */
    private static Boolean isResponseCommuterBenefit(@NonNull AddEditCreditCardResponse response) {
        return response.getCreditCard().isCommuterBenefit();
    }

    private static String getResponseLastFourDigits(@NonNull AddEditCreditCardResponse response) {
        return response.getCreditCard().getLastFourDigits();
    }

    private static Boolean hasResponseBillingZip(@NonNull AddEditCreditCardResponse response) {
        return !TextUtils.isEmpty(response.getCreditCard().getBillingZip());
    }

    private static String getResponseBillingZip(@NonNull AddEditCreditCardResponse response) {
        return response.getCreditCard().getBillingZip();
    }

    /**
     * Both connection callbacks start the same non-forced account fetch, so the list loads whether
     * the API client connects or fails.
     */
    private void onApiClientConnected(boolean newVersion) {
        fetchAccount(false, new RequestFailureInvestigation(getClass(), "onApiClientConnected"));
    }

    private void onApiClientConnectionFailed(boolean newVersion) {
        fetchAccount(false, new RequestFailureInvestigation(getClass(), "onApiClientConnectionFailed"));
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        logger.debug("onConnected()");

        // shouldConnect is shared with onConnectionFailed, so only the first of the two callbacks
        // calls connectApiClient.
        if (shouldConnect) {
            shouldConnect = false;
            connectApiClient(BasePaymentMethodsActivity.this::onApiClientConnected, new RequestFailureInvestigation(getClass(), "onApiClientConnected"));
        }
    }

    @Override
    public void finish() {
        // While progressLayout is visible the call is only logged and the activity stays open.
        // Callers that close the screen hide the overlay before calling this.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            logger.debug("Progress is shown");
        } else {
            super.finish();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
        logger.error("onConnectionFailed()");

        // When the connection result has a resolution, it tries to start it; if starting it fails,
        // that is only logged.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                logger.error("connection failed: " + e);
            }
        } else {
            logger.error("onConnectionFailed() with error: " + connectionResult.getErrorCode());
        }

        // Connects the API client even after a failure, behind the same one-time guard that
        // onConnected uses.
        if (shouldConnect) {
            shouldConnect = false;
            connectApiClient(BasePaymentMethodsActivity.this::onApiClientConnectionFailed, new RequestFailureInvestigation(getClass(), "onApiClientConnectionFailed"));
        }
    }

    @Override
    public void getAccount(boolean force, ResponseListener<GetAccountResponse> responseListener, ErrorListener errorListener, RequestFailureInvestigation fromInvestigation) {
        // The overlay is shown before the connectivity check and hidden again straight away when
        // offline.
        progressLayout.setVisibility(View.VISIBLE);

        if (!ConnectivityUtils.isConnected(this)) {
            progressLayout.setVisibility(View.GONE);
            // Offline, the request is not sent and neither listener is called. The dialog's
            // listener calls finish(), and the overlay has already been hidden so that call is not
            // blocked. onAutoRenewDialogFinish is reused here.
            DialogUtils.showConnectionDialog(this, (dialog, which) -> {
                onAutoRenewDialogFinish(dialog, which);
            });
            return;
        }
        // The wrapper runs the caller's error listener first, then hides the overlay and
        // dispatches the error, so error handling still happens when errorListener is null.
        super.getAccount(force, responseListener, new ErrorListenerWrapper(errorListener), fromInvestigation);
    }

    @Override
    public void onAddPaymentMethodClicked() {
        // When the web payment processor flag is on, the view model runs the add flow for the
        // current persona; otherwise AddPaymentMethodHelper handles it. A flag lookup that cannot
        // be resolved counts as off.
        if (ObjectUtils.resolveOrElse(this::isWebPaymentProcessorEnabled, false)) {
            progressLayout.setVisibility(View.VISIBLE);
            addPaymentMethodViewModel.startPaymentFlow(
                    this,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ProfileUtils.getCurrentPersona().getPersonaId(),
                    this.paymentProvider,
                    true
            );
        } else
            AddPaymentMethodHelper.addPaymentMethod(this);
    }

    @Override
    public void onPromoCodeClicked() {
        Intent intent = new Intent(this, PromoCodeActivity.class);
        launchActivity(intent);
    }

    /**
     * APPLE_PAY and GOOGLE_PAY only show an alert. CREDIT_CARD and SEPA open editing, through the
     * web flow when the flag is on or through the edit screen otherwise. Any other type is
     * ignored.
     */
    @Override
    public void onPaymentMethodClicked(@NonNull PaymentMethodDetails details) {
        if (PaymentMethodType.APPLE_PAY.equals(details.getPaymentMethod()) || PaymentMethodType.GOOGLE_PAY.equals(details.getPaymentMethod())) {
            showApplePayNotSupported(details.getPaymentMethod());
        } else if (PaymentMethodType.CREDIT_CARD.equals(details.getPaymentMethod())
                || PaymentMethodType.SEPA.equals(details.getPaymentMethod())
        ) {
            if (ObjectUtils.resolveOrElse(this::isWebPaymentProcessorActive, false)) {
                progressLayout.setVisibility(View.VISIBLE);
                addPaymentMethodViewModel.startPaymentFlow(
                        this,
                        true,
                        null,
                        null,
                        null,
                        null,
                        null,
                        details,
                        ProfileUtils.getCurrentPersona().getPersonaId(),
                        this.paymentProvider,
                        true
                );
            } else {
                openEditPaymentMethod(details);
            }
        }
    }

    /**
     * Reads the same configuration flag as isWebPaymentProcessorEnabled. It returns a boxed
     * Boolean so it can be passed to resolveOrElse.
     */
    private Boolean isWebPaymentProcessorActive() {
        return getConfigurationRepository().getAppConfigurationMap().isWebPaymentProcessor();
    }

    private Boolean isWebPaymentProcessorEnabled() {
        return getConfigurationRepository().getAppConfigurationMap().isWebPaymentProcessor();
    }

    @Override
    public void onSetDefaultClicked(PaymentMethodDetails paymentMethodDetails) {
        // Only APPLE_PAY is refused here. GOOGLE_PAY goes on to the confirmation, which may warn
        // about auto refill or auto renew.
        if (PaymentMethodType.APPLE_PAY.equals(paymentMethodDetails.getPaymentMethod())) {
            showApplePayNotSupported(paymentMethodDetails.getPaymentMethod());
        } else {
            showSetDefaultConfirmation(paymentMethodDetails);
        }
    }

    private void showApplePayNotSupported(@NonNull PaymentMethodType paymentMethod) {
        // The same message is shown whatever type is passed in.
        final String message = getString(R.string.pm_cant_switch_to_apple_pay);
        DialogUtils.showAlert(this, message);
    }

    protected void setDefaultCardSelection(@Nullable PaymentMethodDetails paymentMethodDetails) {
        // Null does nothing, which covers an account with no isDefault entry.
        if (paymentMethodDetails == null) {
            return;
        }
        long id = paymentMethodDetails.getId();
        // The adapter is null before the first account is applied, but onDefaultCardIdChanged is
        // still called then.
        if (cardsAdapter != null) {
            cardsAdapter.setSelectedCardId(id);
        }

        onDefaultCardIdChanged(id);
    }

    /**
     * Call when default card selected
     *
     * @param cardId - selected card id
     */
    public abstract void onDefaultCardIdChanged(long cardId);

    /**
     * Returns selectedCardId, unless it is the sentinel in a personal or business profile flow
     * with a known persona; in that case the persona's stored default id is used. In every other
     * case the sentinel itself is returned.
     */
    private long getSelectedCardIdOrDefault() {
        if (selectedCardId == NON_SELECTED_CARD_ID && (ProfileUtils.isPersonalProfileFlow(profilesFlow) || ProfileUtils.isBusinessProfileFlow(profilesFlow))) {
            if (personaInfo != null) {
                return ProfileUtils.getDefaultPaymentMethodId(personaInfo.getPersonaId());
            }
        }
        return selectedCardId;
    }

    @Override
    public void onRemoveClicked(PaymentMethodDetails paymentMethodDetails) {
        confirmRemoveCardDialog(paymentMethodDetails);
    }

    /**
     * Ask the user whether to remove the card
     */
    private void confirmRemoveCardDialog(final PaymentMethodDetails details) {
        // The remove click is logged before the user is asked, so it is recorded even if the
        // answer is no.
        logRemoveCardAnalytics(details);

        // A CREDIT_CARD without viewable details shows no dialog, so it cannot be removed from
        // here. Every other type gets the generic confirmation text.
        switch (details.getPaymentMethod()) {
            case CREDIT_CARD:
                if (details.getViewableCardDetails() != null) {
                    confirmRemoveCard(details,
                            getString(R.string.edit_card_remove_confirmation,
                                    details.getViewableCardDetails().getLastFourDigits()));
                }
                break;
            default:
                confirmRemoveCard(details, getString(R.string.edit_card_remove_confirmation_gpay));
        }
    }

    private void logRemoveCardAnalytics(@NonNull PaymentMethodDetails paymentMethodDetails) {
        // Builds profile_type from the personas whose default id equals this method's id, joined
        // with ", ". If the method is the default for PERSONAL only, the value is PERSONAL; if it
        // is the default for none, the value is an empty string.
        final GetAccountResponse account = accountDataManager.getData().getValue();

        final List<PersonaInfo> personas = ObjectUtils.resolveOrNull(() -> getPersonasList(account));
        final List<String> paymentMethodDefaultForProfileTypes = new ArrayList<>();
        if (personas != null) {
            for (PersonaInfo persona : personas) {
                if (paymentMethodDetails.getId().equals(persona.getDefaultPaymentMethodId())) {
                    paymentMethodDefaultForProfileTypes.add(persona.getPersonaType().name());
                }
            }
        }

        // default_pm_type falls back to the text null when no default method can be resolved.
        final String defaultPmType = ObjectUtils.resolveOrElse(() -> getDefaultPaymentMethodType(), "null");
        AnalyticsLogger.logCustomProperty("removePaymentCard_click", MParticle.EventType.Transaction, new HashMap<String, String>() {{
            put("pm_type", paymentMethodDetails.getPaymentMethod().getServerName());
            put("origin", "Billing");
            put("display_name", paymentMethodDetails.getName());
            put("profile_type", TextUtils.join(", ", paymentMethodDefaultForProfileTypes));
            put("default_pm_type", defaultPmType);
        }});
    }

    private static List getPersonasList(@NonNull GetAccountResponse account) {
        return account.getPersonas().getPersonas();
    }

    private static String getDefaultPaymentMethodType() {
        return ProfileUtils.getDefaultPaymentMethod().getPaymentMethod().getServerName();
    }

    private void confirmRemoveCard(final PaymentMethodDetails details, String message) {
        // Yes removes the method and No is only logged. Both callbacks reach the chosen details
        // through the closure.
        DialogUtils.showConfirmDialog(this, message, getString(R.string.yes),
                (dialog, which) -> removeCardConfirmed(details, dialog, which),
                getString(R.string.no),
                BasePaymentMethodsActivity::onRemoveCardDenied, false);
    }

    private void removeCardConfirmed(PaymentMethodDetails details, DialogInterface dialog, int which) {
        logger.debug("Remove card confirmed");
        removeCard(details);
    }

    private static void onRemoveCardDenied(DialogInterface dialog, int which) {
        logger.debug("Remove card denied");
    }

    /**
     * Offer to set the given payment method as the new default
     *
     * @param details - the card to set as default
     */
    protected void promptSetAsDefault(@Nullable PaymentMethodDetails details) {
        // Exits when a profile flow is set but does not need confirmation. With no flow and more
        // than one persona, only an info alert is shown. With no flow and exactly one persona, or
        // a flow with a typed persona, the user is asked to set the default. Anything else, such
        // as no flow and zero personas, builds no message and shows nothing.
        if (!ProfileUtils.requiresDefaultConfirmation(profilesFlow) && profilesFlow != null) {
            return;
        }
        String message = null;
        if (profilesFlow == null && ProfileUtils.getPersonasCount() > 1) {
            // The commuter benefit wording is used only for a CREDIT_CARD whose viewable details
            // carry the commuter benefit flag. Null details get the plain text.
            DialogUtils.showTitledAlert(this, null,
                    (details != null && PaymentMethodType.CREDIT_CARD.equals(details.getPaymentMethod())
                            && details.getViewableCardDetails() != null
                            && details.getViewableCardDetails().isCommuterBenefit())
                            ? getString(R.string.edit_card_set_new_as_default_cb_notification)
                            : getString(R.string.edit_card_set_new_as_default_notification),
                    getString(R.string.got_it));
        } else {
            if (profilesFlow == null && ProfileUtils.getPersonasCount() == 1) {
                message = (details != null && PaymentMethodType.CREDIT_CARD.equals(details.getPaymentMethod())
                        && details.getViewableCardDetails() != null
                        && details.getViewableCardDetails().isCommuterBenefit())
                        ? getString(R.string.edit_card_set_new_as_default_cb)
                        : getString(R.string.edit_card_set_new_as_default);
            } else if (profilesFlow != null && personaInfo != null && personaInfo.getPersonaType() != null) {
                // The persona type's display text is lowercased and inserted into the chosen
                // format string.
                message = String.format(getString((details != null && PaymentMethodType.CREDIT_CARD.equals(details.getPaymentMethod())
                                && details.getViewableCardDetails() != null
                                && details.getViewableCardDetails().isCommuterBenefit())
                                ? R.string.edit_card_set_new_as_default_cb_profile
                                : R.string.edit_card_set_new_as_default_profile),
                        getString(personaInfo.getPersonaType().getTextId()).toLowerCase());
            }

            // Yes changes the default through setDefaultCard with no billing zip, and No is only
            // logged.
            if (!TextUtils.isEmpty(message)) {
                DialogUtils.showConfirmDialog(this, message, getString(R.string.yes),
                        (dialog, which) -> onSetDefaultAutoRefillConfirmed(details, dialog, which),
                        getString(R.string.no),
                        BasePaymentMethodsActivity::onAutoRefillDeclined, false);
            }
        }
    }

    private void showSetDefaultConfirmation(PaymentMethodDetails details) {

        // When no confirmation is needed, the choice is applied to the adapter only and no request
        // is sent. If the adapter is null, nothing happens at all.
        if (ProfileUtils.requiresDefaultConfirmation(profilesFlow)) {
            String message = getString(R.string.edit_card_set_default_confirmation);
            // For non-card methods the default text is replaced by a warning when the persona has
            // auto refill or auto renew and the matching feature flag is off. Auto refill is
            // checked first, so a persona with both sees only the refill warning.
            if (details.getPaymentMethod() != null && !PaymentMethodType.CREDIT_CARD.equals(details.getPaymentMethod())) {
                PersonaInfo info;
                if (personaInfo != null) {
                    // Uses the stored persona looked up by id, and falls back to the current
                    // persona when that lookup gives nothing.
                    info = ProfileUtils.getPersonaById(personaInfo.getPersonaId());
                } else {
                    info = null;
                }
                if (info == null) {
                    info = ProfileUtils.getCurrentPersona();
                }

                if (info != null) {
                    final String selectedPmName = ProfileUtils.getPaymentMethodName(details);
                    if (info.isAutorefill() && !SupportFeatureFlags.isAutoRefillWithGooglePayEnabled()) {
                        message = getString(R.string.pm_cant_autorefill_ride_credit_warning, selectedPmName);
                    } else if (info.isAutorenew() && !SupportFeatureFlags.isAutoRenewWithGooglePayEnabled()) {
                        message = getString(R.string.pm_cant_autorenew_viapass_warning, selectedPmName);
                    }
                }
            } else if (ProfileUtils.hasMultiplePersonas()) {
                // Card methods, or a null method type, get the personal or business wording when
                // several personas exist and a persona was passed in. Otherwise the generic text
                // stays.
                if (personaInfo != null) {
                    message = getString(personaInfo.getPersonaType() == PersonaType.PERSONAL ? R.string.edit_card_set_default_personal_confirmation : R.string.edit_card_set_default_business_confirmation);
                }
            }

            // Yes sends the change and No is only logged.
            DialogUtils.showConfirmDialog(this, message, getString(R.string.yes),
                    (dialog1, which1) -> onChangeDefaultConfirmed(details, dialog1, which1),
                    getString(R.string.no),
                    BasePaymentMethodsActivity::onChangeDefaultDenied, false);
        } else if (cardsAdapter != null) {
            setDefaultCardSelection(details);
        }
    }

    /**
     * Call to remove card
     *
     * @param toRemove card to remove
     */
    protected void removeCard(PaymentMethodDetails toRemove) {
        // Offline, an error is shown and nothing is sent.
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionError(this);
            return;
        }

        progressLayout.setVisibility(View.VISIBLE);

        // The log fields are resolved with fallbacks, so methods without viewable card details
        // still produce a log. The success or error handler completes the log.
        final BillingLog log = new BillingLog(
                ObjectUtils.resolveOrNull(() -> getDetailsLastFourDigits(toRemove)),
                ObjectUtils.resolveOrElse(() -> isDetailsCommuterBenefit(toRemove), false),
                toRemove.getName(),
                toRemove.getPaymentMethod().getServerName()
        );

        // The callbacks capture toRemove and the log, so each handler knows which method the
        // response is about.
        final DeletePaymentMethodRequest request = new DeletePaymentMethodRequest(getWhoAmI(),
                toRemove.getId(),
                getClientDetails(),
                getCityId(),
                response -> handleRemoveCardResponse(toRemove, log, response),
                error -> handleRemoveCardError(log, error));
        request.send();
    }

    private static String getDetailsLastFourDigits(@NonNull PaymentMethodDetails toRemove) {
        return toRemove.getViewableCardDetails().getLastFourDigits();
    }

    private static Boolean isDetailsCommuterBenefit(@NonNull PaymentMethodDetails toRemove) {
        return toRemove.getViewableCardDetails().isCommuterBenefit();
    }

    private void handleRemoveCardError(BillingLog log, APIError error) {
        // On error, the log is marked as failed and tracked before the error is dispatched and the
        // overlay is hidden.
        log.finish();
        log.setSuccess(false);
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(log);
        // CannotDeleteCreditCardError shows its own message in an alert. Other API errors go to
        // showApiError.
        try {
            throw error;
        } catch (AuthError authError) {
            AuthErrorHandler.logoutUser(this, authError);
        } catch (CannotDeleteCreditCardError cannotDeleteError) {
            DialogUtils.showAlert(this, cannotDeleteError.getMessage());
        } catch (APIError apiError) {
            showApiError(apiError, null);
        }
        progressLayout.setVisibility(View.GONE);
    }

    private void handleRemoveCardResponse(
            @NonNull PaymentMethodDetails details,
            @Nullable BillingLog log,
            @NonNull DefaultCreditCardResponse removeCardResponse
    ) {
        progressLayout.setVisibility(View.GONE);
        // Clears the selection if the removed method was the selected one, so
        // getSelectedCardIdOrDefault can fall back to the persona default.
        if (selectedCardId == details.getId()) {
            selectedCardId = NON_SELECTED_CARD_ID;
        }

        // A forced account refetch follows the delete. On success the new account is applied; on
        // failure the log is still tracked as a success.
        accountDataManager.getNetworkAsync(true, null, null, null,
                new RequestFailureInvestigation(getClass(), "onActivityResult"),
                response -> onDefaultCardSuccess(details, removeCardResponse, log, response),
                error -> onDefaultCardError(log, error)
        );

        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Returns Unit because the callback is a Kotlin function type. This is only reached after the
     * delete succeeded, which is why the log is tracked as a success.
     */
    private Unit onDefaultCardError(
            BillingLog log,
            ApiCallbacks.ErrorWrapper error
    ) {
        trackRemoveCardSuccess(log);
        return Unit.INSTANCE;
    }

    /**
     * Casts the wrapped response to GetAccountResponse and passes it on.
     */
    private Unit onDefaultCardSuccess(
            @NonNull PaymentMethodDetails details,
            @NonNull DefaultCreditCardResponse removeCardResponse,
            @Nullable BillingLog log,
            ApiCallbacks.ResponseWrapper response
    ) {
        this.applyDefaultCardResponse((GetAccountResponse) response.getResponse(), details, removeCardResponse, log);
        return Unit.INSTANCE;
    }

    private void applyDefaultCardResponse(
            GetAccountResponse account,
            @NonNull PaymentMethodDetails details,
            @NonNull DefaultCreditCardResponse removeCardResponse,
            @Nullable BillingLog log
    ) {
        // The profile is set first, then the remove response is posted on the event bus, then the
        // list is rebuilt, and analytics come last.
        setRiderProfile(account.getRiderAccount().getRiderProfile());
        ViaRiderApplication.getInstance().getEventBus().post(removeCardResponse);
        updateAccountUi(account);

        trackRemoveCardSuccess(log);

        // With no server message, the auto prompts follow only if the removed method had been the
        // default. With a message, the same check runs in the dialog's callback.
        if (TextUtils.isEmpty(removeCardResponse.getMessage())) {
            if (details.isDefault()) {
                showAutoPrompts();
            }
        } else {
            DialogUtils.showAlertDialog(this, removeCardResponse.getMessage(),
                    (dialog, which) -> handleDefaultCardDialogResult(details, account, dialog, which)
            );
        }
    }

    /**
     * A null log is skipped.
     */
    private void trackRemoveCardSuccess(@Nullable BillingLog log) {
        if (log != null) {
            log.finish();
            log.setSuccess(true);
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(log);
        }
    }

    private void handleDefaultCardDialogResult(
            @NonNull PaymentMethodDetails details,
            @NonNull GetAccountResponse account,
            DialogInterface dialog,
            int which
    ) {
        if (details.isDefault()) {
            showAutoPrompts();
        }
        // Closes the screen once the account has no payment methods left. The overlay was hidden
        // earlier, so finish() is not blocked.
        if (account.getRiderAccount().getPaymentMethodDetails() == null
                || account.getRiderAccount().getPaymentMethodDetails().isEmpty()) {
            finish();
        }
    }

    private boolean isAccessFromTickets() {
        // Reads the tickets screen's own source extra, not FROM_SCREEN_EXTRA. A missing extra
        // gives false.
        final AccessFromScreenEnum tickets = getIntent().hasExtra("via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE")
                ? (AccessFromScreenEnum) getIntent().getSerializableExtra("via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE")
                : null;

        return tickets == AccessFromScreenEnum.Tickets;
    }

    protected void showAutoPrompts() {
        // Auto renew is asked here only when no auto refill prompt was shown. When one was shown,
        // its answer leads to the renew prompt through onAutoRefillUpdated or through the error
        // listener.
        if (!showAutoRefillPrompt()) {
            showAutoRenewPrompt();
        }
    }

    private static void onAutoRefillDeclined(DialogInterface dialog, int which) {
        logger.debug("enable auto refill - no");
    }

    /**
     * Runs on Yes in the set-as-default prompt.
     */
    private void onSetDefaultAutoRefillConfirmed(PaymentMethodDetails details, DialogInterface dialog, int which) {
        logger.debug("showAskSetCardToDefault, enable auto refill - yes: " + profilesFlow);
        setDefaultCard(details);
    }

    /**
     * Public entry point that changes the default without a billing zip.
     */
    public void setDefaultCard(final PaymentMethodDetails details) {
        changeDefaultCard(details, null);
    }

    /**
     * Call to change default card
     *
     * @param newDefaultCard - new default card
     * @param billingZip - new zip code
     */
    protected void changeDefaultCard(final PaymentMethodDetails newDefaultCard, String billingZip) {
        // Offline, an error is shown and nothing is sent.
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionError(this);
            return;
        }
        final PersonaInfo info;
        if (personaInfo != null) {
            info = personaInfo;
        } else {
            info = ProfileUtils.getCurrentPersona();
        }

        // Without a persona or a card, nothing is sent and the overlay is not shown.
        if (info == null || newDefaultCard == null) {
            return;
        }
        final PersonaInfo updatedPersonaInfo;
        // Sends null when the card is already the persona's default, and the new id otherwise.
        // With a default of 12, card 12 gives null and card 15 gives 15.
        Long paymentMethodId = newDefaultCard.getId().equals(info.getDefaultPaymentMethodId()) ? null : newDefaultCard.getId();

        progressLayout.setVisibility(View.VISIBLE);

        // Copies every other persona field, so only the default method id differs.
        updatedPersonaInfo = new PersonaInfo(info.getPersonaId(), info.getEmail(), paymentMethodId, info.getPersonaType(), info.isAutorenew(), info.isAutorefill());

        // Kept for CardFailureLog: the persona's default before the change and the id of the
        // target card.
        profileId = ProfileUtils.getDefaultPaymentMethodId(info.getPersonaId());
        lastCardId = newDefaultCard.getId();


        // Card details carrying the billing zip are sent only when the zip is non-empty.
        final UpdatePersonaRequest updatePersonaRequest = new UpdatePersonaRequest(getWhoAmI(),
                getClientDetails(),
                getCityId(),
                updatedPersonaInfo,
                !TextUtils.isEmpty(billingZip) ? new CreditCardDetailsInit(billingZip, newDefaultCard.getPaymentMethod()) : null,
                new ResponseListener<UpdatePersonaResponse>() {
                    @Override
                    public void onResponse(UpdatePersonaResponse response) {

                        if (newDefaultCard.getViewableCardDetails() != null) {
                            AnalyticsTracker.getInstance(BasePaymentMethodsActivity.this).trackAnalyticsLog(
                                    new CardFailureLog(newDefaultCard.getViewableCardDetails().getLastFourDigits(),
                                            newDefaultCard.getViewableCardDetails().isCommuterBenefit(),
                                            newDefaultCard.getName(), "Fail",
                                            personaInfo, profileId, lastCardId));

                        }
                        // The selection is updated locally first, then a forced fetch brings the
                        // new account and rebuilds the list.
                        setDefaultCardSelection(newDefaultCard);

                        getAccount(true,
                                (accountResponse) -> handleUpdatePersonaResponse(newDefaultCard, response, accountResponse),
                                null,
                                new RequestFailureInvestigation(getClass(), "changeDefaultCard"));
                    }

                    private void handleUpdatePersonaResponse(
                            PaymentMethodDetails newDefaultCard,
                            UpdatePersonaResponse response,
                            GetAccountResponse accountResponse
                    ) {
                        // The overlay is hidden before any finish() call, because finish() is
                        // ignored while it is visible.
                        updateAccountUi(accountResponse);
                        progressLayout.setVisibility(View.GONE);
                        // For a card default, the flow goes on to the auto prompts, after the
                        // server's message dialog if there is one. For other types, a
                        // ChangePaymentMethodActivity closes straight away.
                        if (PaymentMethodType.CREDIT_CARD.equals(newDefaultCard.getPaymentMethod())) {
                            if (TextUtils.isEmpty(response.getMessage())) {
                                showAutoPrompts();
                            } else {
                                DialogUtils.showAlertDialog(BasePaymentMethodsActivity.this, response.getMessage(),
                                        (dialog, which) -> BasePaymentMethodsActivity.this.showAutoPrompts());
                            }
                        } else if (BasePaymentMethodsActivity.this instanceof ChangePaymentMethodActivity) {
                            finish();
                        }
                    }
                },
                error -> handleChangeDefaultError(newDefaultCard, error));
        updatePersonaRequest.send();
    }

    /**
     * Logs the failure when the card has viewable details. It then hands an AuthError to
     * AuthErrorHandler.logoutUser or passes the error to showApiError, and hides the overlay last.
     */
    private void handleChangeDefaultError(PaymentMethodDetails details, APIError error) {
        if (details.getViewableCardDetails() != null) {
            AnalyticsTracker.getInstance(BasePaymentMethodsActivity.this).trackAnalyticsLog(
                    new CardFailureLog(details.getViewableCardDetails().getLastFourDigits(),
                            details.getViewableCardDetails().isCommuterBenefit(),
                            details.getName(), "Fail",
                            personaInfo, profileId, lastCardId)
            );
        }
        try {
            throw error;
        } catch (AuthError authError) {
            AuthErrorHandler.logoutUser(this, authError);
        } catch (APIError apiError) {
            showApiError(apiError, null);
        }
        progressLayout.setVisibility(View.GONE);
    }

    private static void onChangeDefaultDenied(DialogInterface dialog, int which) {
        logger.debug("Change default card denied");
    }

    private void onChangeDefaultConfirmed(PaymentMethodDetails newDefaultCard, DialogInterface dialog, int which) {
        logger.debug("askSetDefaultCard, Change default card confirmed: " + profilesFlow);
        setDefaultCard(newDefaultCard);
    }

    private boolean showAutoRefillPrompt() {
        //If previously card was default and auto refill enable, ask if want to enable auto refill for new default card
        PersonaInfo info;
        // Persona lookup is the same as in showAutoRenewPrompt: the stored copy by id first, then
        // the current persona.
        if (personaInfo != null) {
            info = ProfileUtils.getPersonaById(personaInfo.getPersonaId());
        } else {
            info = null;
        }
        if (info == null) {
            info = ProfileUtils.getCurrentPersona();
        }

        // Returns true only when the dialog was shown. Both answers send a request, so No sets
        // auto refill to false on the server.
        if (info != null && info.isAutorefill()) {
            DialogUtils.showConfirmDialog(BasePaymentMethodsActivity.this, getString(R.string.edit_card_enable_autorefill_for_new_default),
                    getString(R.string.yes),
                    (dialog, which) -> onEnableAutoRefillConfirmed(dialog, which),
                    getString(R.string.no),
                    (dialog, which) -> onEnableAutoRefillDenied(dialog, which), false);
            return true;
        }
        return false;
    }

    private void onEnableAutoRefillConfirmed(DialogInterface dialog, int which) {
        logger.debug("enable auto refill - yes");
        setAutoRefill(true);
    }

    /**
     * Applies the returned rider account to the cache, hides the overlay and moves on to the renew
     * prompt.
     */
    private void onAutoRefillUpdated(SetAutoRefillResponse response) {
        updateRiderAccount(response.getRiderAccount());
        progressLayout.setVisibility(View.GONE);
        showAutoRenewPrompt();
    }

    /**
     * Runs from the dialog shown when setAutoRefill is offline. That branch returns before showing
     * the overlay.
     */
    private void onNoConnectionFinish(DialogInterface dialog, int which) {
        finish();
    }

    private void onEnableAutoRefillDenied(DialogInterface dialog, int which) {
        logger.debug("enable auto refill - no");
        setAutoRefill(false);
    }

    /**
     * Wraps a caller listener that may be null, so hiding the overlay and handling the error
     * always follow it.
     */
    private class ErrorListenerWrapper implements ErrorListener {
        private final ErrorListener delegate;

        ErrorListenerWrapper(@Nullable ErrorListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onErrorResponse(APIError error) {
            // The caller's listener runs first, before the overlay is hidden and before the error
            // is dispatched.
            if (delegate != null) {
                delegate.onErrorResponse(error);
            }

            progressLayout.setVisibility(View.GONE);

            try {
                throw error;
            } catch (AuthError authError) {
                AuthErrorHandler.logoutUser(BasePaymentMethodsActivity.this, authError);
            } catch (APIError apiError) {
                showApiError(apiError, null);
            }
        }
    }

    /**
     * Set auto refill according to selection
     */
    private void setAutoRefill(final boolean newState) {
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this, (dialog, which) -> onNoConnectionFinish(dialog, which));
            return;
        }

        // ride_id is the current ride id when a ride is active and has an id; otherwise it is the
        // text null.
        AnalyticsLogger.logCustomProperty(
                newState ? "enable_ride_credit_auto_refill" : "disable_ride_credit_auto_refill",
                MParticle.EventType.Other,
                new HashMap<String, String>(){{
                    put(
                            "ride_id",
                            isRideActive() && rideRepository.getRideId().isPresent()
                                    ? String.valueOf(rideRepository.getRideId().orElse(null))
                                    : "null"
                    );
                }}
        );

        progressLayout.setVisibility(View.VISIBLE);

        // On success the flow continues to the renew prompt through onAutoRefillUpdated. Failures
        // go to AutoRenewErrorListener.
        final SetAutoRefillRequest request = new SetAutoRefillRequest(getWhoAmI(),
                getClientDetails(),
                newState,
                getCityId(),
                null,
                BasePaymentMethodsActivity.this::onAutoRefillUpdated,
                new AutoRenewErrorListener());
        request.send();
    }

    /**
     * Error handler for the auto refill request. It hands an AuthError to
     * AuthErrorHandler.logoutUser, or passes the error to showApiError with a listener that opens
     * the auto renew prompt, and then hides the overlay.
     */
    private class AutoRenewErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            try {
                throw error;
            } catch (AuthError authError) {
                AuthErrorHandler.logoutUser(BasePaymentMethodsActivity.this, authError);
            } catch (APIError apiError) {
                showApiError(apiError, (dialog, which) -> retryAutoRenewCheck(dialog, which));
            }
            progressLayout.setVisibility(View.GONE);
        }

        private void retryAutoRenewCheck(DialogInterface dialog, int which) {
            BasePaymentMethodsActivity.this.showAutoRenewPrompt();
        }
    }

    private boolean showAutoRenewPrompt() {
        //After auto refill check if we should ask about enabling auto renew, then if selected trigger method to set auto renew according to selection
        PersonaInfo info;
        if (personaInfo != null) {
            info = ProfileUtils.getPersonaById(personaInfo.getPersonaId());
        } else {
            info = null;
        }
        if (info == null) {
            info = ProfileUtils.getCurrentPersona();
        }

        // Returns true when the dialog is shown. Otherwise a ChangePaymentMethodActivity closes
        // here, because this is the last prompt in the chain.
        if (info != null && info.isAutorenew()) {
            // The message includes the account's display name, taken from the account store's
            // current data.
            DialogUtils.showConfirmDialog(this, getString(R.string.edit_card_enable_autorenew_viapass_for_new_default,
                    AccountTextUtils.getDisplayName(accountDataManager.getData().getValue())), getString(R.string.yes),
                    (dialog, which) -> onEnableAutoRenewConfirmed(dialog, which),
                    getString(R.string.no),
                    (dialog, which) -> onEnableAutoRenewDenied(dialog, which), false);
            return true;
        } else {
            if (BasePaymentMethodsActivity.this instanceof ChangePaymentMethodActivity) {
                finish();
            }
            return false;
        }
    }

    private void onEnableAutoRenewConfirmed(DialogInterface dialog, int which) {
        logger.debug("enable auto renew - yes");
        setAutoRenew(true);
    }

    private void onEnableAutoRenewDenied(DialogInterface dialog, int which) {
        logger.debug("enable auto renew - no");
        setAutoRenew(false);
    }

    /**
     * Set auto renew according to selection
     */
    private void setAutoRenew(final boolean newState) {
        // Offline, the dialog's listener calls finish() and nothing is sent.
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this, (dialog, which) -> onAutoRenewDeniedFinish(dialog, which));
            return;
        }

        AnalyticsLogger.logCustomProperty(
                newState ? "enable_via_pass_auto_renew" : "disable_via_pass_auto_renew",
                MParticle.EventType.Other, new HashMap<String, String>(){{
                    put(
                            "ride_id",
                            isRideActive() && rideRepository.getRideId().isPresent()
                                    ? String.valueOf(rideRepository.getRideId().orElse(null))
                                    : "null"
                    );
                }}
        );

        progressLayout.setVisibility(View.VISIBLE);

        // On success the cache is updated and a ChangePaymentMethodActivity closes. On failure the
        // error is handled and that activity closes as well.
        final SetAutoRenewRequest request = new SetAutoRenewRequest(getWhoAmI(),
                newState,
                getClientDetails(),
                getCityId(),
                BasePaymentMethodsActivity.this::onAutoRenewUpdated,
                (error) -> handleAutoRenewError(error));
        request.send();
    }

    private void onAutoRenewDeniedFinish(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Also used for getAccount's offline dialog.
     */
    private void onAutoRenewDialogFinish(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * The overlay is hidden first so that the finish() that follows is not ignored.
     */
    private void onAutoRenewUpdated(SetAutoRenewResponse response) {
        updateRiderAccount(response.getRiderAccount());
        progressLayout.setVisibility(View.GONE);
        if (BasePaymentMethodsActivity.this instanceof ChangePaymentMethodActivity) {
            finish();
        }
    }

    private void handleAutoRenewError(APIError error) {
        try {
            throw error;
        } catch (AuthError authError) {
            AuthErrorHandler.logoutUser(BasePaymentMethodsActivity.this, authError);
        } catch (APIError apiError) {
            showApiError(apiError, null);
        }
        progressLayout.setVisibility(View.GONE);
        if (BasePaymentMethodsActivity.this instanceof ChangePaymentMethodActivity) {
            finish();
        }
    }

    private void updateRiderAccount(RiderAccount riderAccount) {
        // Requires a cached account. Only the cached response is updated and sorted again by id;
        // the adapter is not rebuilt here.
        if (accountResponse != null && riderAccount != null) {
            accountResponse.setRiderAccount(riderAccount);
            Collections.sort(
                    accountResponse.getRiderAccount().getPaymentMethodDetails(),
                    (card1, card2) -> compareByCardIdOrder(card1, card2));
        }
    }

    private static int compareByCardIdOrder(PaymentMethodDetails card1, PaymentMethodDetails card2) {
        return Long.valueOf(card1.getId() - card2.getId()).intValue();
    }

    /**
     * Default listener for fetchAccount. It applies the rider profile, posts the response on the
     * event bus and then refreshes the list.
     */
    private class AccountResponseListener implements ResponseListener<GetAccountResponse> {
        @Override
        public void onResponse(GetAccountResponse response) {
            setRiderProfile(response.getRiderAccount().getRiderProfile());

            ViaRiderApplication.getInstance().getEventBus().post(response);

            updateAccountUi(response);
        }
    }

    /**
     * Used for the commuter benefits request. Besides dispatching the error it hides the overlay,
     * which may be the one onCreate showed.
     */
    private class DefaultErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            try {
                throw error;
            } catch (AuthError authError) {
                AuthErrorHandler.logoutUser(BasePaymentMethodsActivity.this, authError);
            } catch (APIError apiError) {
                showApiError(apiError, null);
            }
            progressLayout.setVisibility(View.GONE);
        }
    }
}
