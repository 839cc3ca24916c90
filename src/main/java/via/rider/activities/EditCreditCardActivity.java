/*
 * Lets the rider manage credit cards per profile: a list of profile items is shown, and tapping
 * one either opens that profile's details or, when a required personal profile has no usable card,
 * starts adding a card. Card entry goes through the view model's web payment flow when the
 * configuration says so, and otherwise through EditPaymentMethodsActivity, whose result triggers
 * an account refresh and an alert. Switching persona sends a ChangePersonaRequest, and its success
 * and failure callbacks both hide the progress layout. Web payment errors are collected for as
 * long as the lifecycle scope lives, and they also drive the progress overlay.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.forter.mobile.fortersdk.models.TrackType;

import java.util.ArrayList;

import isleofman.rider.R;
import kotlin.Unit;

import via.rider.account.data_manager.AccountStore;
import via.rider.adapters.ProfilesAdapter;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.features.payments.activity.BasePaymentMethodsActivityKT;
import via.rider.features.payments.activity.EditCreditCardActivityKT;
import via.rider.features.payments.delegates.WebPaymentErrorDelegate;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.request.ChangePersonaRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.frontend.response.ChoosePersonaResponse;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ObjectUtils;
import via.rider.managers.HeartBeatManager;
import via.rider.model.ProfileItem;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;
import via.rider.util.TrackingUtils;
import via.rider.util.coroutines.CollectDelegatesRunner;

public abstract class EditCreditCardActivity extends BasePaymentMethodsActivityKT {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(EditCreditCardActivity.class);
    protected AccountStore accountDataManager;
    private RecyclerView paymentDefaultsList;
    /**
     * Taps on any profile row reach onProfileItemSelected through this listener, which
     * setupProfileList hands to each new ProfilesAdapter.
     */
    private ProfilesAdapter.ProfilesClickListener adapterItemListener = this::onProfileItemSelected;

    public static Intent newIntent(Context context){
        return new Intent(context,EditCreditCardActivityKT.class);
    }

    /**
     * Errors from the view model's web payment stream go to the delegate, and its loading flag
     * comes back through onWebPaymentProcessingChanged, so the progress overlay follows web
     * payment processing. The runner is bound to this activity's lifecycle scope, so collection
     * ends when the activity is destroyed.
     */
    private void collectPaymentErrors(){
        WebPaymentErrorDelegate paymentErrorDelegate = new WebPaymentErrorDelegate(this, addPaymentMethodViewModel.getWebPaymentErrors(), webPaymentHandler, this::onWebPaymentProcessingChanged);
        new CollectDelegatesRunner(this, LifecycleOwnerKt.getLifecycleScope(this), ObjectLists.singletonList(paymentErrorDelegate)).start();
    }

    private Boolean isWebPaymentProcessor() {
        return localRiderConfigurationRepository.getAppConfigurationMap().isWebPaymentProcessor();
    }

    @Override
    public void onDefaultCardIdChanged(long selectedCardId) {

    }

    private void onPersonaChosen(ChoosePersonaResponse result) {
        ProfileUtils.setPersonas(result.getPersonas());
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Rethrowing the error lets the catch clauses pick by subtype: an AuthError logs the user out
     * and any other APIError goes to the shared handleApiError. The AuthError clause has to come
     * first because it would otherwise be caught as a plain APIError.
     */
    private void handlePersonaError(APIError error) {
        progressLayout.setVisibility(View.GONE);
        try {
            throw error;
        } catch (AuthError authError) {
            AuthErrorHandler.logoutUser(this, authError);
        } catch (APIError e) {
            handleApiError(error, null);
        }
    }
    /**
     * Returns Unit because the delegate takes a Kotlin function; the boolean only toggles the
     * progress layout.
     */
    private Unit onWebPaymentProcessingChanged(Boolean isLoading) {
        setProgressVisible(isLoading);
        return Unit.INSTANCE;
    }

    /**
     * The card check applies only when a payment method is required and the tapped profile is
     * personal; every other case opens the profile details. For example, with three cards where
     * two are corporate-only and one has no viewable details, the count is 1, so the details open;
     * with only corporate-only cards the count is 0 and the add-card flow starts instead.
     */
    private void onProfileItemSelected(ProfileItem selectedItem) {
        if (!ProfileUtils.isPaymentMethodOptional() && PersonaType.PERSONAL.equals(selectedItem.getPersonaInfo().getPersonaType())) {
            // cards limited to corporate use don't count for the personal profile
            int numOfPersonalCards = 0;
            for (PaymentMethodDetails paymentMethodDetails : accountDataManager.getData().getValue().getRiderAccount().getPaymentMethodDetails()) {
                // A card with no viewable details is counted as personal, because only an explicit
                // corporate-only flag excludes it.
                if (paymentMethodDetails.getViewableCardDetails() == null || !paymentMethodDetails.getViewableCardDetails().isCorporateOnly()) {
                    numOfPersonalCards++;
                }
            }
            if (numOfPersonalCards == 0) {
                openAddCardFlow(selectedItem);
            } else {
                ProfileUtils.openProfileDetails(this, selectedItem, false);
            }
        } else {
            ProfileUtils.openProfileDetails(this, selectedItem, false);
        }
    }

    @Override
    public ProfileUtils.ProfilesFlow getProfilesFlowType() {
        return null;
    }

    @Override
    public boolean isProfileSwitchEnabled() {
        return !ProfileUtils.isProfileSwitchBlocked();
    }

    private void reloadPaymentMethods(long personaId) {
        loadPaymentMethods(personaId);
    }

    private void setProgressVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The adapter is replaced only when there are items, so a null or empty profile list leaves
     * whatever adapter the list already has.
     */
    @Override
    public void setupProfileList() {
        ArrayList<ProfileItem> items = ProfileUtils.getProfileItems(false);
        if (items != null && !items.isEmpty()){
           setPaymentAdapter(new ProfilesAdapter(this, items,false, adapterItemListener));
        }
    }

    /**
     * The decision uses FALSE as the fallback value, which sends the rider to the
     * EditPaymentMethods screen. The web flow is started for the current persona's id rather than
     * the selected item's persona.
     */
    protected void openAddCardFlow(ProfileItem selectedItem) {
        if (ObjectUtils.resolveOrElse(this::isWebPaymentProcessor, Boolean.FALSE)) {
            addPaymentMethodViewModel.startPaymentFlow(this, false, null, null, null, null, null, null, ProfileUtils.getCurrentPersona().getPersonaId(), paymentProvider, true);
        } else {
            openEditPaymentMethods(selectedItem);
        }
    }

    /**
     * Progress is shown before the switch is logged from the current persona to the target one.
     * The request's callbacks then store the new personas or dispatch the error, and both of them
     * hide the progress again.
     */
    public void loadPaymentMethods(Long personaId) {
        progressLayout.setVisibility(View.VISIBLE);
        ProfileUtils.logPersonaSwitch(ProfileUtils.getCurrentPersona(), ProfileUtils.getPersonaById(personaId), AccessFromScreenEnum.Billing, HeartBeatManager.getInstance().getRideStatus());

        new ChangePersonaRequest(getWhoAmI(), getClientDetails(), getCityId(), personaId, this::onPersonaChosen, this::handlePersonaError).send();
    }

    @Override
    protected String getToolbarTitleKey() {
        return "via.rider.repository.BILLING_TOOLBAR_TITLE";
    }

    public void setPaymentAdapter(ProfilesAdapter paymentAdapter) {
        paymentDefaultsList.setAdapter(paymentAdapter);
    }

    /**
     * Starts with request code 14, which onActivityResult handles by refreshing the account and
     * showing the returned card message.
     */
    public void openEditPaymentMethods(ProfileItem selectedItem) {
        TrackingUtils.track(TrackType.TAP, "ADD_PAYMENT_METHOD");
        Intent intent = EditPaymentMethodsActivity.createIntent(this, accountDataManager.getData().getValue(), selectedItem.getPaymentMethodDetails(), selectedItem.getPersonaInfo().getPersonaId());
        intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_TYPE", PersonaType.PERSONAL);
        launchActivityForResult(intent, 14);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Results with code 23 act only when both the announcement and the new persona id are
            // present. Once the switch announcement has been shown, its callback reloads payment
            // methods for that persona, so the -1 default is never used.
            case 23:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.hasExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA") && data.hasExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA")) {
                        long newPersonaId = data.getLongExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA", -1L);
                        ProfileUtils.showSwitchAnnouncement(this, (Announcement) data.getSerializableExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA"), () -> reloadPaymentMethods(newPersonaId));
                    }
                }
                break;
            // A successful edit always refetches the account; the alert appears only when a card
            // response came back, and it shows the server's message text.
            case 14:
                if (resultCode == RESULT_OK) {
                    fetchAccount(true, new RequestFailureInvestigation(getClass(), "onActivityResult"));
                    if (data != null && data.hasExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD")) {
                        AddEditCreditCardResponse cardResponse = (AddEditCreditCardResponse) data.getSerializableExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD");
                        String message = cardResponse.getMessage();
                        DialogUtils.showAlert(this, message);
                    }
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ProfileUtils.isProfilesEnabled()) {
            singleProfileMode = true;
            applyProfileMode();
        }

        accountDataManager = AccountStore.get();
        paymentDefaultsList = findViewById(R.id.rvPaymentDefaults);
        paymentDefaultsList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        paymentDefaultsList.setLayoutManager(linearLayoutManager);
        // A vertical divider using the app's payment divider drawable separates the profile rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.payment_items_divider));
        paymentDefaultsList.addItemDecoration(dividerItemDecoration);
        cardsRecyclerView.setNestedScrollingEnabled(false);
        if (!ProfileUtils.isProfilesEnabled()) {
            applyProfileMode();
        }
        collectPaymentErrors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * In single-profile mode the account UI is redrawn from the store's current value each time
     * the screen returns to the foreground, for example after adding a card elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!ProfileUtils.isProfilesEnabled()) {
            updateAccountUi(accountDataManager.getData().getValue());
        }
    }

}
