/*
 * Payment-method screen reused in the profiles flow. On top of the base card list, it shows the
 * flow's title and description, ride-credit and pass items for a personal profile opened from a
 * ride screen, and a create button for a new profile. Choosing a default card records its id and
 * enables the create button. Tapping create, once a profile email and a card are set, sends an
 * AddPersonaRequest. Success updates the stored personas, logs analytics and returns RESULT_OK
 * with the announcement and new persona id extras. Failure logs analytics, then logs out on an
 * auth error or otherwise shows an API error dialog.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.forter.mobile.fortersdk.models.TrackType;
import com.mparticle.MParticle;

import isleofman.rider.R;

import java.util.HashMap;

import java.util.List;
import via.rider.account.data_manager.AccountStore;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.components.CustomTextView;
import via.rider.components.PaymentMethodItem;
import via.rider.features.payments.activity.BasePaymentMethodsActivityKT;
import via.rider.features.payments.delegates.AddPaymentErrorDelegate;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.request.AddPersonaRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.frontend.response.AddPersonaResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.util.AccountTextUtils;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;
import via.rider.util.TrackingUtils;
import via.rider.util.coroutines.CollectDelegatesRunner;

public class ChangePaymentMethodActivity extends BasePaymentMethodsActivityKT {

    /**
     * Result extra holding the server's announcement; written only when the response has one.
     */
    private static final String PROFILE_ANNOUNCEMENT_EXTRA = "via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA";
    /**
     * Result extra holding the new persona id; written only when the response has one.
     */
    public static final String PROFILE_NEW_PERSONA_ID_EXTRA = "via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA";
    /**
     * Read once in onCreate into profileEmail.
     */
    private static final String PROFILE_EMAIL_EXTRA = "via.rider.activities.ChangePaymentMethodActivity.PROFILE_EMAIL_EXTRA";

    private AccountStore accountDataManager;

    private CustomTextView titleView;
    private CustomTextView descriptionView;
    private PaymentMethodItem rideCreditItem;
    private PaymentMethodItem viaPassItem;
    private View newProfileHeader;
    /**
     * Stays null unless the intent had the email extra. While it is null or empty, tapping create
     * does nothing.
     */
    private String profileEmail;


    private void startAddPaymentErrorDelegate(){
        // Connects the view model's add-payment error events to paymentErrorCallback. The runner
        // is given this activity's lifecycle scope and a list holding only this one delegate.
        final AddPaymentErrorDelegate addPaymentErrorDelegate = new AddPaymentErrorDelegate(this,addPaymentMethodViewModel.getAddPaymentErrorEvents(),paymentErrorCallback);
        final CollectDelegatesRunner collectDelegatesRunner = new CollectDelegatesRunner(this, LifecycleOwnerKt.getLifecycleScope(this),(List) SingleItemListFactory.singletonList(addPaymentErrorDelegate));
        collectDelegatesRunner.run();
    }
    private boolean isAccessedFromRideFlow() {
        // True only for these five ride-flow screens. Any other entry point, including null,
        // causes onCreate to hide the subscription items.
        return (accessFromScreen == AccessFromScreenEnum.SetPickup || accessFromScreen == AccessFromScreenEnum.SetDropoff || accessFromScreen == AccessFromScreenEnum.WaitForRide || accessFromScreen == AccessFromScreenEnum.InRide || accessFromScreen == AccessFromScreenEnum.Proposal);
    }

    private void onAddProfileSuccess(AddPersonaResponse response) {
        progressLayout.setVisibility(View.GONE);
        // Stored personas are updated from the response before the analytics call and before the
        // result is set.
        accountDataManager.updatePersonas(response.getPersonas());
        // The double-brace initializer builds an anonymous HashMap subclass filled with the screen
        // name, persona type and PROFILE_ADD stage.
        AnalyticsLogger.logCustomProperty("add_profile_success", MParticle.EventType.Other, new HashMap<String, String>() {
            {
                put(AnalyticsLogger.ActivityName, "ChangePaymentMethodActivity");
                put(AnalyticsLogger.CustomPropertyKeys.PersonaType, profilesFlow.getPersonalType().getPersonalTypeName());
                put(AnalyticsLogger.CustomPropertyKeys.AccountStage, Stage.PROFILE_ADD.name());
            }
        });

        final Intent intent = new Intent();
        // Each extra is added only when the response field is non-null, so a caller reading the
        // result must treat both as optional.
        if (response.getAnnouncement() != null) {
            intent.putExtra(PROFILE_ANNOUNCEMENT_EXTRA, response.getAnnouncement());
        }
        if (response.getNewPersonaId() != null) {
            intent.putExtra(PROFILE_NEW_PERSONA_ID_EXTRA, response.getNewPersonaId());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onAddProfileFailure(APIError error) {
        AnalyticsLogger.logCustomProperty("add_profile_failure", MParticle.EventType.Other, new HashMap<String, String>() {
            {
                put(AnalyticsLogger.ActivityName, "ChangePaymentMethodActivity");
                put(AnalyticsLogger.CustomPropertyKeys.PersonaType, profilesFlow.getPersonalType().getPersonalTypeName());
                put(AnalyticsLogger.CustomPropertyKeys.AccountStage, Stage.PROFILE_ADD.name());
            }
        });
        progressLayout.setVisibility(View.GONE);
        // Rethrow to dispatch on the concrete error type
        try {
            // AuthError is matched first and logs the user out. Any other APIError shows a dialog
            // with no dismiss listener; the original error object is passed, which is the same
            // instance as apiError.
            throw error;
        } catch (AuthError authError) {
            AuthErrorHandler.logoutUser(ChangePaymentMethodActivity.this, authError);
        } catch (APIError apiError) {
            showApiError(error, null);
        }
    }

    private void onNewProfileHeaderClicked(View view) {
        if (!TextUtils.isEmpty(profileEmail)) {
            // -1 means no default card is chosen. Both an email and a card are needed before a
            // request is attempted.
            if (selectedCardId != -1) {
                addNewProfile();
            }
        }
    }

    private void onRideCreditClicked(View view) {
        startActivity(RideCreditActivity.createIntent(this));
    }

    private void onViaPassClicked(View view) {
        startActivity(ViaPassActivity.createIntent(this));
    }


    private void bindSubscriptionItems() {
        // Reads the account response currently held by the account store.
        GetAccountResponse response = (GetAccountResponse) (accountDataManager.getData().getValue());
        RiderAccount account = response.getRiderAccount();
        rideCreditItem.setTitle(R.string.ride_credit_balance);
        rideCreditItem.setText(account.getAccountBalance().getBalanceWithoutPassAsString());
        // Without an active subscription the pass item is hidden; otherwise it shows the short
        // expiration term. Click listeners are attached either way.
        if (account.getActiveSubscription() != null) {
            viaPassItem.setText(account.getActiveSubscription().getShortExpirationTerm());
        } else {
            viaPassItem.setVisibility(View.GONE);
        }
        rideCreditItem.setOnClickListener(this::onRideCreditClicked);
        viaPassItem.setOnClickListener(this::onViaPassClicked);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_payment_method_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountDataManager = AccountStore.get();

        titleView = (CustomTextView) findViewById(R.id.edit_cc_toolbar_title);
        descriptionView = (CustomTextView) findViewById(R.id.tvPaymentMethodsDescription);
        newProfileHeader = findViewById(R.id.llNewProfileHeader);
        rideCreditItem = (PaymentMethodItem) findViewById(R.id.ride_credit_button);
        viaPassItem = (PaymentMethodItem) findViewById(R.id.via_pass_button);
        cardsRecyclerView.setNestedScrollingEnabled(false);

        // The pass title is built from the cached account every time onCreate runs, even when the
        // payment section is hidden later.
        viaPassItem.setTitle(getString(R.string.viapass_title, AccountTextUtils.getPassName((GetAccountResponse) accountDataManager.getData().getValue())));

        if (profilesFlow != null) {
            // New-profile flows use the generic new-profile title; other flows use the persona
            // type's own text.
            titleView.setText(getString(ProfileUtils.isNewProfile(profilesFlow) ? R.string.profile_new_title : profilesFlow.getPersonalType().getTextId()));

            // createButton may be null, so its visibility and listener are set only when it exists
            // and the flow creates a new profile.
            if (ProfileUtils.isNewProfile(profilesFlow) && createButton != null) {
                createButton.setVisibility(View.VISIBLE);
                createButton.setOnClickListener(this::onNewProfileHeaderClicked);
            }

            descriptionView.setText(getString(profilesFlow.getDescriptionId()));
        }

        if (getIntent().hasExtra(PROFILE_EMAIL_EXTRA)) {
            profileEmail = getIntent().getStringExtra(PROFILE_EMAIL_EXTRA);
        }

        // Subscription items are bound only for a personal profile reached from a ride screen. In
        // every other case, including a null flow, the whole section is hidden.
        if (profilesFlow != null && profilesFlow.getPersonalType().equals(PersonaType.PERSONAL) && isAccessedFromRideFlow()) {
            bindSubscriptionItems();
        } else {
            findViewById(R.id.viaPaymentMethods).setVisibility(View.GONE);
        }

        // Started last, after all views and extras are read.
        startAddPaymentErrorDelegate();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDefaultCardIdChanged(long personaId) {
        // The id is stored even when it is -1. The button is only ever enabled here, never
        // disabled.
        selectedCardId = personaId;
        if (personaId != -1) {
            if (createButton != null) {
                createButton.setEnabled(true);
            }
        }
    }

    public void addNewProfile() {
        if (ConnectivityUtils.isConnected(this)) {
            if (profilesFlow != null) {
                TrackingUtils.trackAction(TrackType.TAP, "NEW_PROFILE_IN_ACCOUNT");
                progressLayout.setVisibility(View.VISIBLE);

                // Builds the new persona from the entered email, the selected card and the flow's
                // persona type; the other fields are null.
                PersonaInfo newPersonaInfo = new PersonaInfo(null, profileEmail, selectedCardId,
                        profilesFlow.getPersonalType(), null, null);

                AddPersonaRequest addPersonaRequest =
                        new AddPersonaRequest(getWhoAmI(), newPersonaInfo, getCityId(),
                                getCurrentLocation(), response -> {
                                    onAddProfileSuccess(response);
                                },
                                error -> {
                                    onAddProfileFailure(error);
                                });

                addPersonaRequest.send();
            }
        } else {
            // When offline, no request is sent and the progress layout is left unchanged.
            DialogUtils.showConnectionError(ChangePaymentMethodActivity.this);
        }
    }

    @Override
    public void onPromoCodeClicked() {
        Intent intent = new Intent(this, PromoCodeActivity.class);
        launchActivity(intent);
    }

    @Override
    protected void onEditCardResult(Intent data, AddEditCreditCardResponse response) {
        super.onEditCardResult(data, response);

        // Reads the edit flag written by the edit screen. Only newly added cards that come back
        // with payment details are considered.
        boolean isEdit = data.getBooleanExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT", false);
        if (!isEdit && response.getPaymentMethodDetails() != null) {
            // A new card becomes the default selection only in the self-business and corporate
            // new-profile flows.
            if (ProfileUtils.ProfilesFlow.NEW_SELF_BUSINESS_PROFILE.equals(profilesFlow) || ProfileUtils.ProfilesFlow.NEW_CORPORATE_BUSINESS_PROFILE.equals(profilesFlow)) {
                setDefaultCardSelection(response.getPaymentMethodDetails());
            }
        }
    }

    @Override
    public void onPaymentMethodsEmpty() {
    }

    @Override
    public ProfileUtils.ProfilesFlow getProfilesFlowType() {
        return profilesFlow;
    }

    @Override
    public boolean isPersonalProfileAllowed() {
        // Personal profiles are always allowed on this screen.
        return true;
    }

    @Override
    protected void updateAccountUi(GetAccountResponse accountResponse) {
        super.updateAccountUi(accountResponse);
        if (accountResponse != null) {
            // Once an account response arrives, the new-profile header shows only for new-profile
            // flows.
            newProfileHeader.setVisibility(ProfileUtils.isNewProfile(profilesFlow) ? View.VISIBLE : View.GONE);
        }
    }
}
