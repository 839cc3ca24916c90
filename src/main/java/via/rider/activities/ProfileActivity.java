/*
 * Shows the rider's account screen and edits it: name, email, phone, password, payment method,
 * profiles, sub-services, the mailing-list and WAV toggles, special settings, and the consent and
 * delete-account actions. onCreate binds every view through initViews. Each API-client callback
 * then calls fetchAccount, and AccountResponseListener.onResponse fills the form and reruns
 * refreshProfileData, bindSubscribeEmail and bindSubServices. Several readers share the cached
 * GetAccountResponse in AccountStore. Child-screen results wait in pendingPaymentIntent or
 * pendingMessageIntent until the next response. Toggle changes reach onCheckedChanged, while
 * setSubscribeEmailChecked and setWavChecked detach the listener so their own updates send no
 * request.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import isleofman.rider.R;
import kotlin.Unit;

import via.rider.ViaRiderApplication;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.account.data_manager.AccountStore;
import via.rider.activities.concessions.ConcessionsActivity;
import via.rider.adapters.services.ActiveServiceAdapter;
import via.rider.adapters.ProfilesAdapter;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.account.AccountScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.LogoutClickAnalyticsLog;
import via.rider.analytics.logs.concessions.ConcessionToggleChangeAnalyticsLog;
import via.rider.analytics.logs.concessions.ConcessionToggleChangeResultAnalyticsLog;
import via.rider.analytics.logs.wav.WavToggleAnalyticsLog;
import via.rider.components.CustomTextView;
import via.rider.components.calendar.EmailVerificationResendView;
import via.rider.configurations.Country;
import via.rider.databinding.ActivityProfileBinding;
import via.rider.dialog.AnnouncementDialog;
import via.rider.eventbus.event.AccountRefreshEvent;
import via.rider.features.common.repository.RiderConfigurationRepositoryEntryPoint;
import via.rider.features.common.viewmodel.ProfileViewModel;
import via.rider.features.consent_manager.activity.ConsentManagerEditActivity;
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenSource;
import via.rider.features.consent_manager.usecase.SaveConsentUseCase;
import via.rider.features.consent_manager.view.ProfileActionButton;
import via.rider.features.consent_manager.viewmodel.ConsentManagerEditViewModel;
import via.rider.features.delete_account.di.DeleteAccountDiContainer;
import via.rider.features.delete_account.repository.AccountDeletionRepository;
import via.rider.features.delete_account.usecase.DeleteAccountUseCase;
import via.rider.features.delete_account.viewmodel.DeleteAccountViewModel;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.rider.DisabledAccountFields;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.rider.WavInfo;
import via.rider.frontend.entity.rider.concessions.GetAccountConcessionsSettings;
import via.rider.frontend.entity.rider.configurations.HiddenAccountFields;
import via.rider.frontend.entity.rider.services.SubServiceModel;
import via.rider.frontend.entity.verification.VerificationState;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.request.ChangePersonaRequest;
import via.rider.frontend.request.LogoutRequest;
import via.rider.frontend.request.ResendEmailRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.frontend.response.ChoosePersonaResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.LogoutResponse;
import via.rider.frontend.response.ResendEmailVerificationResponse;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.infra.utils.Supplier;
import via.rider.managers.HeartBeatManager;
import via.rider.managers.PlatformConfigManager;
import via.rider.model.ProfileItem;
import via.rider.model.viewModel.GoogleSignInViewModel;
import via.rider.repository.EmailVerificationRepository;
import via.rider.repository.MainActionsRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.concessions.ConcessionsUtils;
import via.rider.util.CountryUtils;
import via.rider.util.DialogUtils;
import via.rider.util.EmailIntentBuilder;
import via.rider.util.ImageLoader;
import via.rider.util.LayoutDirectionHelper;
import via.rider.util.PersonNameFormatter;
import via.rider.util.ProfileUtils;
import via.rider.util.WavUtils;
import via.rider.util.login.LoginNavigator;
import via.rider.activities.listeners.ProfileUpdateListener;

/**
 * The activity is itself the checked-change listener for both toggles. fetchAccount,
 * connectApiClient, the request helpers and the header are inherited and called unqualified.
 */
public class ProfileActivity extends ProfileBaseActivity implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Static, so the static onLogoutFailed and the anonymous listeners can log through it.
     */
    private static final ViaLogger logger = ViaLogger.getLogger(ProfileActivity.class);

    private View profileForm;

    /**
     * Drives the progress overlay through data binding (binding.setViewModel in initViews). Each
     * request path shows progress before sending and hides it when a response or an error arrives.
     */
    private ProfileViewModel progressViewModel;
    private EmailVerificationResendView resendEmailView;

    private View nameRow;
    private View emailRow;
    private View phoneRow;
    private View passwordRow;

    private CustomTextView cardNameText;
    private CustomTextView cardDigitsText;
    private CustomTextView nameText;
    private CustomTextView phoneText;
    private CustomTextView emailText;

    private View logoutButton;
    private ImageView countryFlag;
    private LinearLayout countryCodeLayout;
    private ImageView cardLogo;
    private ImageView defaultLogo;
    private LinearLayout subscribeEmailContainer;
    private CustomTextView subscribeEmailNote;
    private Switch subscribeEmailToggle;
    private View progressLayout;
    private LinearLayout paymentMethodRow;
    private LinearLayout specialSettingsRow;
    private CustomTextView specialSettingsText;

    private RecyclerView profilesRecycler;
    private ProfilesAdapter profilesAdapter;

    /**
     * Latest profile known here. It is null until the first account response, then replaced by
     * onResponse, the WAV success callback and the mailing-list success callback. It is passed to
     * the edit screen and to both toggle requests.
     */
    private RiderProfile riderProfile;
    private View subServicesLayout;
    private RecyclerView servicesRecycler;
    private ActiveServiceAdapter subServicesAdapter;
    private CustomTextView profilesTitle;
    private View profilesDivider;
    private View emailResentView;
    /**
     * Its resent flag drives resendEmailView. A successful resend sets it true. It is cleared when
     * the account reports a state other than NOT_VERIFIED, or when an edit announcement arrives.
     */
    private EmailVerificationRepository emailVerificationRepository;
    /**
     * Result under request code 23 that holds a new persona id and an announcement. The next
     * onResponse consumes it, switches persona, shows the announcement and clears the field.
     */
    private Intent pendingPaymentIntent = null;
    /**
     * Result under request code 25 that holds a message or an announcement. The next onResponse
     * consumes it, but only when no pendingPaymentIntent is waiting in that same response.
     */
    private Intent pendingMessageIntent = null;
    /**
     * Shared click handler for the name, email and phone rows. The clicked row's id picks the edit
     * type, and the result returns to onActivityResult under request code 25.
     */
    private View.OnClickListener editFieldClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(ProfileActivity.this, EditAccountInfoActivity.class);

            // The current profile goes with the intent so the editor starts from the values shown
            // here. It is null if no account response has arrived yet.
            intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE",
                            riderProfile);

            // A view with any other id still opens the editor, only without an edit-type extra.
            // The password row never gets here, because onResponse gives it its own listener.
            int id = view.getId();
            if (id == R.id.llEmail)
            {
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE",
                                EditAccountInfoActivity.EditFieldsType.EMAIL);
            }
            else if (id == R.id.llName)
            {
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE",
                                EditAccountInfoActivity.EditFieldsType.NAME);
            }
            else if (id == R.id.llPhoneNumber)
            {
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE",
                                EditAccountInfoActivity.EditFieldsType.PHONE);
            }

            // Code 25 is how onActivityResult recognises this editor's result and parks it in
            // pendingMessageIntent.
            launchActivityForResult(intent,
                          25);
        }
    };
    /**
     * Source of the cached GetAccountResponse. getData().getValue() is null before the first
     * fetch; refreshProfileData and getActiveSubServices check for that.
     */
    private AccountStore accountDataManager;
    protected AccountDeletionRepository deleteAccountRepository;
    private CustomTextView wavToggleDescription;
    private RelativeLayout wavToggleContainer;
    private Switch wavToggle;
    private ImageView wavToggleIcon;
    /**
     * Built in onCreate before initViews, because bindDeleteAccountButton takes its use case from
     * here.
     */
    private DeleteAccountDiContainer deleteAccountDi;
    private ActivityProfileBinding binding;

    public ProfileActivity()
    {
        super();
    }

    /**
     * Current WAV title text. onWavToggleFailed reads it through resolveOrNull for its analytics
     * log.
     */
    private String getWavDescriptionText()
    {
        return this.wavToggleDescription.getText().toString();
    }

    /**
     * Runs when the WAV update fails. The error goes through a fresh ErrorResponseListener, so an
     * AuthError logs the user out and any other error shows a dialog. Then a result event is
     * logged with outcome "fail" and the requested state.
     */
    private void onWavToggleFailed(final boolean desiredEnabled, final APIError error)
    {
        new ErrorResponseListener().onErrorResponse(error);
        final ProfileActivity activity = this;
        AnalyticsTracker.getInstance(activity)
                .trackAnalyticsLog(new ConcessionToggleChangeResultAnalyticsLog(ObjectUtils.resolveOrNull(activity::getWavDescriptionText),
                                                                                ConcessionsUtils.toAnalyticsValue(desiredEnabled),
                                                                                "fail",
                                                                                null,
                                                                                null));
    }

    /**
     * Sets the switch back to the opposite of the requested state. It goes through setWavChecked,
     * so no new request is sent.
     */
    private void revertWavToggle(final boolean desiredEnabled)
    {
        this.setWavChecked(!desiredEnabled);
    }

    private String getWavDescriptionForLog()
    {
        return this.wavToggleDescription.getText().toString();
    }

    /**
     * The same "edit_account" literal is also the source name passed in openSpecialSettings and in
     * the WAV toggle analytics.
     */
    @Override
    protected String getScreenName()
    {
        return "edit_account";
    }

    /**
     * defaultLogo is bound before super.initHeader runs. Until it is bound,
     * updateDefaultLogoVisibility leaves both logo views alone.
     */
    @Override
    protected void initHeader(Bundle savedInstanceState)
    {
        defaultLogo = findViewById(R.id.ivDefaultLogo);
        defaultLogo.setOnClickListener(defaultLogoClickListener);
        super.initHeader(savedInstanceState);
    }

    /**
     * show=true hides defaultLogo and shows logoPlaceholder; show=false does the reverse. The null
     * check skips the swap until both views exist.
     */
    @Override
    protected void updateDefaultLogoVisibility(boolean show)
    {
        super.updateDefaultLogoVisibility(show);
        if (defaultLogo != null && logoPlaceholder != null)
        {
            defaultLogo.setVisibility(show ? View.GONE : View.VISIBLE);
            logoPlaceholder.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Redraws what depends on local state: the profile list, the rows a locked account hides, and
     * the payment summary. onResume calls it, and so does the end of each account response. With
     * no cached account, only the profile list and the row visibility change.
     */
    public void refreshProfileData()
    {
        // Profiles come from ProfileUtils, not from the account response, so the list is drawn
        // even before any fetch.
        ArrayList<ProfileItem> profileItems = ProfileUtils.getProfileItems(true);

        // Null and empty are treated alike: the adapter is cleared and the title, list and divider
        // are hidden.
        if (profileItems == null || profileItems.isEmpty())
        {
            profilesAdapter.clear();
            profilesTitle.setVisibility(View.GONE);
            profilesRecycler.setVisibility(View.GONE);
            profilesDivider.setVisibility(View.GONE);
        }
        else
        {
            profilesAdapter.updateItems(profileItems);
            profilesRecycler.setVisibility(View.VISIBLE);
            profilesDivider.setVisibility(View.VISIBLE);
            // The heading shows only for two or more profiles. With exactly one profile, the row
            // shows without a title.
            profilesTitle.setVisibility(profileItems.size() > 1 ? View.VISIBLE : View.GONE);
        }

        // locked accounts hide "email" and "payment method" fields in Account screen
        emailRow.setVisibility(ProfileUtils.isAccountLocked() ? View.GONE : View.VISIBLE);
        // Both conditions must hold. For example, a billing account on a locked account gives
        // GONE. initViews set this row from billing alone; this line adds the lock check on each
        // refresh.
        paymentMethodRow.setVisibility(PlatformConfigManager.BillingConfig.hasBillingAccount() && !ProfileUtils.isAccountLocked() ? View.VISIBLE : View.GONE);

        // Reads the cached response, not the one onResponse received. With nothing cached, the
        // payment text and logo keep their previous state.
        GetAccountResponse response = accountDataManager.getData().getValue();
        if (response != null && response.getRiderAccount() != null)
        {
            // Only the email is written here. onResponse writes the name and the phone.
            if (response.getRiderAccount().getRiderProfile().getContact() != null)
            {
                emailText.setText(response.getRiderAccount().getRiderProfile().getContact().getEmail());
            }

            // Null when the account has no default method. The pm == null branch below shows that
            // as "none".
            PaymentMethodDetails pm = ProfileUtils.getDefaultPaymentMethod(response.getRiderAccount());

            if (pm != null)
            {
                // Fills the two text lines by payment type. The logo is chosen after this switch.
                switch (pm.getPaymentMethod())
                {
                    case CREDIT_CARD:
                        if (pm.getViewableCardDetails() != null)
                        {
                            ViewableCardDetails cardDetails = pm.getViewableCardDetails();

                            // A corporate-only card shows its name and hides the digits. Any other
                            // card shows the localized brand name when the type is known, plus the
                            // last four digits.
                            if (cardDetails.isCorporateOnly())
                            {
                                cardNameText.setText(cardDetails.getCCName());
                                cardDigitsText.setVisibility(View.GONE);
                            }
                            else
                            {
                                // With no card type, the name line is hidden but the digits still
                                // show.
                                if (cardDetails.getCreditCardType() != null)
                                {
                                    cardNameText.setText(getString(cardDetails.getCreditCardType().getCardNameId()));
                                    cardNameText.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    cardNameText.setVisibility(View.GONE);
                                }

                                cardDigitsText.setText(cardDetails.getLastFourDigits());
                                cardDigitsText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // PayPal shows the account email in place of a card name and never shows
                    // digits.
                    case PAYPAL:
                        cardNameText.setText(pm.getEmail());
                        cardNameText.setVisibility(View.VISIBLE);
                        cardDigitsText.setVisibility(View.GONE);
                        break;
                    // Wallet and generic methods share one name lookup. Digits appear only when
                    // card details come with the method.
                    case WALLET:
                    case GENERIC_PAYMENT_METHOD:
                        cardNameText.setText(ProfileUtils.getPaymentMethodName(pm));
                        cardNameText.setVisibility(View.VISIBLE);

                        if (pm.getViewableCardDetails() != null)
                        {
                            ViewableCardDetails cardDetails = pm.getViewableCardDetails();
                            cardDigitsText.setText(cardDetails.getLastFourDigits());
                            cardDigitsText.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            cardDigitsText.setVisibility(View.GONE);
                        }
                        break;
                    // Any other type, CASH included, shows only the method name.
                    default:
                        cardNameText.setText(ProfileUtils.getPaymentMethodName(pm));
                        cardNameText.setVisibility(View.VISIBLE);
                        cardDigitsText.setVisibility(View.GONE);
                        break;
                }
            }

            // Loads the small remote icon, with a local drawable as fallback. The URL lookup is
            // wrapped in resolveOrNull and runs even when pm is null. The branches below then set
            // fixed drawables for the no-method and cash cases.
            ImageLoader.showImage(ObjectUtils.resolveOrNull(() -> getCardIconUrl(pm)),
                                  ProfileUtils.getPaymentIcon(pm,
                                                              true,
                                                              false),
                                  cardLogo);


            // With no default method, the empty-card icon and the "none" text replace whatever the
            // switch left. cardLogo's visibility is not changed in this case.
            if (pm == null)
            {
                cardLogo.setImageResource(R.drawable.ic_card_none);
                cardNameText.setText(R.string.none);
            }
            else
            {
                // Only CASH gets a fixed drawable. Every other type keeps the icon requested from
                // ImageLoader.
                switch (pm.getPaymentMethod())
                {
                    case CASH:
                        cardLogo.setImageResource(R.drawable.ic_card_cash_dark);
                        break;
                    case CREDIT_CARD:
                    case WALLET:
                    case PAYPAL:
                    default:
                        break;
                }

                // The logo is forced visible whenever a payment method exists.
                cardLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getNavigationIconRes()
    {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes()
    {
        return 0;
    }

    /**
     * Override called when the API client connects. It shows progress and starts the account fetch
     * through onApiClientConnected.
     */
    @Override
    public void onConnected(Bundle savedInstanceState)
    {
        super.onConnected(savedInstanceState);

        logger.debug("onConnected()");
        progressViewModel.showProgress();

        // Passes onApiClientConnected as the callback, plus a RequestFailureInvestigation that
        // names it. That callback builds the same tag again for reportFailure.
        connectApiClient(this::onApiClientConnected,
                         new RequestFailureInvestigation(getClass(),
                                                         "onApiClientConnected"));
    }

    @Override
    public int getToolbarId()
    {
        return R.id.toolbar_profile;
    }

    /**
     * Shows progress, then either starts the system resolution flow under request code 9000, or
     * hides progress and logs the error code. In both cases connectApiClient is still called with
     * onApiClientConnectionFailed, which also fetches the account.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        super.onConnectionFailed(connectionResult);

        logger.debug("onConnectionFailed()");
        progressViewModel.showProgress();

        if(connectionResult.hasResolution())
        {
            try
            {
                // If the resolution intent cannot be sent, only a log line is written. The
                // connectApiClient call below still runs.
                connectionResult.startResolutionForResult(this,
                                                          9000);
            }
            catch (IntentSender.SendIntentException e)
            {
                // There was an error with the resolution intent.
                logger.error("connection failed: " + e);
            }
        }
        else
        {
            hideLoading();

            logger.error("onConnectionFailed() with error: " + connectionResult.getErrorCode());
        }

        // This runs after either branch, so an account fetch follows a failed connection too.
        connectApiClient(this::onApiClientConnectionFailed,
                         new RequestFailureInvestigation(getClass(),
                                                         "onApiClientConnectionFailed"));
    }

    /**
     * Switches the active persona on the server. It shows progress, records the switch for
     * analytics with the current ride status, then sends ChangePersonaRequest. The pending-payment
     * path in onResponse calls it with the id from the result intent.
     */
    public void changePersona(Long newPersonaID)
    {
        progressViewModel.showProgress();
        ProfileUtils.trackPersonaSwitch(ProfileUtils.getCurrentPersona(),
                                        ProfileUtils.findPersonaById(newPersonaID),
                                        AccessFromScreenEnum.Account,
                                        HeartBeatManager.getInstance().getCurrentOrPendingRideStatus());

        // Success stores the returned personas; failure goes to onChoosePersonaFailed. Both paths
        // hide the progress.
        new ChangePersonaRequest(getWhoAmI(),
                                 getClientDetails(),
                                 getCityId(),
                                 newPersonaID,
                                 response -> onChoosePersonaSucceeded(response),
                                 this::onChoosePersonaFailed).send();
    }

    /**
     * Saves the new persona list only. The profile list is redrawn from it at the next
     * refreshProfileData, not here.
     */
    private void onChoosePersonaSucceeded(final ChoosePersonaResponse response)
    {
        ProfileUtils.savePersonas(response.getPersonas());
        hideLoading();
    }

    private void onChoosePersonaFailed(final APIError error)
    {
        hideLoading();

        // Rethrowing the error and catching it by type dispatches on its runtime class. An
        // AuthError logs the user out; any other APIError shows an error dialog.
        // ErrorResponseListener uses the same pattern.
        try
        {
            throw error;
        }
        catch(AuthError e)
        {
            AuthErrorHandler.logoutUser(this, e);
        }
        catch(APIError tmp)
        {
            showErrorDialog(error, null);
        }

    }

    /**
     * Builds the view tree once, from onCreate. It inflates the binding layout, wires rows,
     * listeners and accessibility labels, sets up both recyclers and adds the optional action
     * buttons. emailVerificationRepository, accountDataManager and deleteAccountDi must already be
     * set, because the later bind calls read them.
     */
    private void initViews(Bundle savedInstanceState)
    {
        // Content comes from the binding's root view. The findViewById calls below then resolve
        // against that tree.
        binding = ActivityProfileBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // Created before any row is wired, because later steps and every request path use it to
        // show or hide progress.
        this.progressViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        binding.setViewModel(progressViewModel);
        binding.setLifecycleOwner(this);

        // Its visibility is only set in onResponse, which shows it once the first successful
        // response has filled the fields.
        profileForm = findViewById(R.id.profile_form);

        nameRow = findViewById(R.id.llName);
        nameRow.setOnClickListener(editFieldClickListener);
        setEditAccessibilityLabel(R.string.name, nameRow);

        emailRow = findViewById(R.id.llEmail);
        emailRow.setOnClickListener(editFieldClickListener);
        setEditAccessibilityLabel(R.string.prompt_email, emailRow);

        phoneRow = findViewById(R.id.llPhoneNumber);
        phoneRow.setOnClickListener(editFieldClickListener);
        setEditAccessibilityLabel(R.string.profile_phone_number, phoneRow);

        nameText = findViewById(R.id.tvName);
        profilesTitle = findViewById(R.id.tvProfilesTitle);
        phoneText = findViewById(R.id.cell_phone);
        countryCodeLayout = findViewById(R.id.llCountryCode);

        // A left-to-right layout centers the country-code row vertically. A right-to-left layout
        // also pushes it to the end edge (END | CENTER_VERTICAL).
        int contentGravity = LayoutDirectionHelper.chooseByLayoutDirection(this,
                new LayoutDirectionHelper.DirectionalValue<Integer>()
                {
                    @Override
                    public Integer getLtrValue()
                    {
                        return Gravity.CENTER_VERTICAL;
                    }

                    @Override
                    public Integer getRtlValue()
                    {
                        return Gravity.END | Gravity.CENTER_VERTICAL;
                    }
                });

        ((LinearLayout)countryCodeLayout.getParent()).setGravity(contentGravity);
        emailText = findViewById(R.id.tvEmail);
        passwordRow = findViewById(R.id.change_password_link);
        cardNameText = findViewById(R.id.tvCardName);
        cardDigitsText = findViewById(R.id.tvCardDigits);
        cardLogo = findViewById(R.id.ivCardLogo);
        progressLayout = findViewById(R.id.progress_layout);

        paymentMethodRow = findViewById(R.id.llPaymentMethod);
        paymentMethodRow.setOnClickListener(this::openPaymentMethods);
        // The first state comes from the billing config alone. refreshProfileData later also hides
        // the row for locked accounts.
        paymentMethodRow.setVisibility(PlatformConfigManager.BillingConfig.hasBillingAccount() ? View.VISIBLE : View.GONE);

        setEditAccessibilityLabel(R.string.profile_payment_method, paymentMethodRow);
        countryFlag = findViewById(R.id.ivCountryCode);

        // Starts with the device's current country flag. onResponse replaces it with the flag for
        // the phone number's ISO country code.
        setCountryFlag(CountryUtils.getCurrentCountry(this));

        logoutButton = findViewById(R.id.btnLogout);

        // When the layout has no logout button, no logout path is wired on this screen.
        if (null != logoutButton)
        {
            logoutButton.setOnClickListener(v -> onLogoutClicked(v));
        }

        // Runs after setContentView, since initHeader looks up ivDefaultLogo in the inflated tree.
        initHeader(savedInstanceState);

        // Try load photo on start if the start flag was raised
        if (getIntent().getBooleanExtra("profile.activity.edit.photo.action", false))
        {
            // The photo editor opens at once when the launching intent sets
            // "profile.activity.edit.photo.action". The default is false.
            openPhotoEditor();
        }

        profilesRecycler = findViewById(R.id.rvProfiles);
        profilesDivider = findViewById(R.id.rvProfilesDivider);

        // Nested scrolling is off, so the list scrolls with the surrounding page and not on its
        // own.
        profilesRecycler.setNestedScrollingEnabled(false);

        profilesRecycler.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this,
                                                                     DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this,
                                                         R.drawable.payment_items_divider));
        profilesRecycler.addItemDecoration(decoration);
        // Starts empty and refreshProfileData fills it. profileItemClickListener is a field
        // initializer, so it already exists here although it is declared last.
        profilesAdapter = new ProfilesAdapter(this,
                                              new ArrayList<>(),
                                              true,
                                              profileItemClickListener);
        profilesRecycler.setAdapter(profilesAdapter);

        resendEmailView = findViewById(R.id.resendEmailView);
        resendEmailView.setResendButtonClickListener(view -> onResendEmailClicked(view));
        // The resent state is restored from the repository when the screen is built.
        resendEmailView.setEmailResent(emailVerificationRepository.isEmailResent());

        subServicesLayout = findViewById(R.id.layout_subservices);
        emailResentView = findViewById(R.id.llEmailResent);

        // Consent is bound first and delete second. Both add to actionsContainer in call order,
        // which sets the button order.
        bindConsentManagerButton();
        bindDeleteAccountButton();
        bindWavViews();
        bindSubServices();
    }

    /**
     * Adds the permissions button only when the ViewModel reports consent management as available.
     * actionsContainer is made visible only when this method or bindDeleteAccountButton adds a
     * button.
     */
    private void bindConsentManagerButton()
    {
        ConsentManagerEditViewModel consentManagerVm = new ViewModelProvider(this).get(ConsentManagerEditViewModel.class);
        if (consentManagerVm.isConsentManagerAvailable(ProfileActivity.this))
        {
            binding.actionsContainer.setVisibility(View.VISIBLE);
            ProfileActionButton btn = new ProfileActionButton(this);
            btn.setup(getString(R.string.permissions_button),
                      () -> openConsentManager());
            binding.actionsContainer.addView(btn);
        }
    }

    private void bindDeleteAccountButton()
    {
        DeleteAccountViewModel deleteAccountViewModel = new ViewModelProvider(this).get(DeleteAccountViewModel.class);
        // The repository and the use case are assigned on the ViewModel before canDeleteAccount is
        // called and the button is built.
        deleteAccountViewModel.repository = this.deleteAccountRepository;
        deleteAccountViewModel.useCase = this.deleteAccountDi.getUseCase();

        if (deleteAccountViewModel.canDeleteAccount(ProfileActivity.this))
        {
            binding.actionsContainer.setVisibility(View.VISIBLE);

            ProfileActionButton btn = new ProfileActionButton(this);

            btn.setup(getString(R.string.delete_account_button),
                      () -> deleteAccount());

            binding.actionsContainer.addView(btn);
        }
    }

    /**
     * Returns Unit.INSTANCE to fit the Kotlin callback type that ProfileActionButton.setup takes.
     * The result comes back under request code 28 and is saved in onActivityResult.
     */
    private Unit openConsentManager()
    {
        Intent intent = new Intent(ProfileActivity.this, ConsentManagerEditActivity.class);
        intent.putExtra("intentSource", ConsentManagerEditScreenSource.menu);
        this.launchActivityForResult(intent, 28);
        return Unit.INSTANCE;
    }

    /**
     * The deletion flow receives this activity and its progress ViewModel. Unit.INSTANCE is
     * returned for the Kotlin callback.
     */
    private Unit deleteAccount()
    {
        new DeleteAccountUseCase().deleteAccount(ProfileActivity.this, ProfileActivity.this.progressViewModel);
        return Unit.INSTANCE;
    }

    /**
     * Shows the sub-services list and logs the account-screen impression. initViews calls it once
     * and each account response calls it again, so the impression is logged each time.
     */
    private void bindSubServices()
    {
        // Reads the cached account response; with no account loaded yet, no services are
        // shown.
        List<SubServiceModel> subServices = getActiveSubServices();

        // filter subServices, so we won't show invalid items in list
        if (subServices != null && !subServices.isEmpty())
        {
            // Drops entries with a null or empty name or type. For example, [name "Bus"/type
            // "bus", name "Van"/type ""] keeps only the first.
            List<SubServiceModel> filteredSubServices = new ArrayList<>();

            for (final SubServiceModel subService : subServices)
            {
                if (!TextUtils.isEmpty(subService.getName())
                    && !TextUtils.isEmpty(subService.getType()))
                {
                    filteredSubServices.add(subService);
                }
            }

            subServices = filteredSubServices;
        }

        // The list appears only with two or more valid services. One valid service hides the
        // section just as none does.
        if (subServices != null && !subServices.isEmpty() && subServices.size() > 1)
        {
            servicesRecycler = findViewById(R.id.rvServices);
            DividerItemDecoration servicesDecoration = new DividerItemDecoration(this,
                                                                                 DividerItemDecoration.VERTICAL);

            servicesDecoration.setDrawable(ContextCompat.getDrawable(this,
                                                                     R.drawable.payment_items_divider));
            // Adds the divider only once, so repeated calls on new responses do not stack
            // decorations.
            if (servicesRecycler.getItemDecorationCount() == 0)
            {
                servicesRecycler.addItemDecoration(servicesDecoration);
            }

            subServicesAdapter = new ActiveServiceAdapter(this,
                                                          subServices);
            servicesRecycler.setAdapter(subServicesAdapter);
            subServicesLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            subServicesLayout.setVisibility(View.GONE);
        }

        // The analytics label is "null" when nothing is left; otherwise it is the types, each
        // followed by a comma. For example, types bus and van give "bus,van,", and a single bus
        // gives "bus,".
        String servicesLabel = subServices == null || subServices.isEmpty() ? "null" : joinSubServiceTypes(subServices);

        AnalyticsTracker.getInstance(this)
                        .trackAnalyticsLog(new AccountScreenImpressionAnalyticsLog(AccessFromScreenEnum.SideMenu.getValue(),
                                                                                   servicesLabel));
    }

    /**
     * Sets up the marketing opt-in row. getMarketingToggleText must not be null, since it is
     * trimmed. The toggle state goes through setSubscribeEmailChecked so no update request fires.
     * The row is hidden when the feature flag is off or the trimmed text is empty.
     */
    private void bindSubscribeEmail(final RiderProfile riderProfile)
    {
        this.subscribeEmailNote = findViewById(R.id.tvSubscribeEmailAcknowledgement);
        this.subscribeEmailContainer = findViewById(R.id.llSubscribeEmailContainer);
        this.subscribeEmailToggle = findViewById(R.id.subcribeEmailToggle);

        final String marketingText = riderProfile.getMarketingToggleText().trim();
        final boolean isMarketingTextEmpty = marketingText.isEmpty();

        final ContactDetails contact = riderProfile.getContact();
        // Each contact read is wrapped in a Supplier for resolveOrElse, with false as the
        // fallback.
        Supplier<Boolean> isSubscribed = () -> isSubscribedToMailingList(contact);
        Supplier<Boolean> isMailingListFeatureEnabled = () -> isMailingListFeatureEnabled(contact);
        Supplier<Boolean> isMailingListSubscribed = () -> isMailingListSubscribed(contact);
        this.setSubscribeEmailChecked(ObjectUtils.resolveOrElse(isSubscribed,
                                                                false));
        this.subscribeEmailToggle.setOnCheckedChangeListener(this);
        this.subscribeEmailNote.setText(marketingText);
        this.subscribeEmailContainer.setVisibility(View.VISIBLE);

        // For example, feature on with text "  " trims to empty and hides the row. Feature on with
        // non-blank text shows the row with the current subscription state.
        if (!ObjectUtils.resolveOrElse(isMailingListFeatureEnabled,
                                       false)
            || isMarketingTextEmpty)
        {
            this.subscribeEmailContainer.setVisibility(View.GONE);
        }
        else
        {
            this.setSubscribeEmailChecked(ObjectUtils.resolveOrElse(isMailingListSubscribed,
                                                                    false));
            this.subscribeEmailToggle.setOnCheckedChangeListener(this);
            this.subscribeEmailNote.setText(marketingText);
            this.subscribeEmailContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one of three states. It shows the concessions row when the settings say so, else the
     * WAV toggle when wavInfo exists, else neither. Called from onResponse and after a WAV toggle
     * response.
     */
    private void updateSpecialSettings(@Nullable final GetAccountConcessionsSettings concessionsSettings,
                                       @Nullable final WavInfo wavInfo)
    {
        // The check goes through resolveOrElse with false as the fallback. When both could apply,
        // the concessions row wins, and the two rows never show together.
        if (ObjectUtils.resolveOrElse(() -> shouldShowSpecialSettings(concessionsSettings),
                                      false))
        {
            this.wavToggleContainer.setVisibility(View.GONE);

            this.specialSettingsText = findViewById(R.id.tvSpecialSettings);

            // adjust special settings text and row
            ViewCompat.setAccessibilityDelegate(this.specialSettingsText,
                                                new AccessibilityDelegateCompat()
                                                {
                                                    @Override
                                                    public void onInitializeAccessibilityNodeInfo(
                                                        final View view,
                                                        AccessibilityNodeInfoCompat info)
                                                    {
                                                        super.onInitializeAccessibilityNodeInfo(view,
                                                                                                info);
                                                        // TalkBack announces the text with a button role.
                                                        info.setRoleDescription(getResources().getString(R.string.talkback_role_button));
                                                    }
                                                });

            // The menu title and the talkback suffix are joined directly, with no separator
            // between them.
            String contentDescription = concessionsSettings.getMenuTitle() +
                                                     ProfileActivity.this
                                                             .getResources()
                                                             .getString(R.string.talkback_special_settings);
            this.specialSettingsText.setContentDescription(contentDescription);

            // With an empty title, the view keeps the text from the layout.
            if (!TextUtils.isEmpty(concessionsSettings.getMenuTitle()))
            {
                this.specialSettingsText.setText(concessionsSettings.getMenuTitle());
            }

            this.specialSettingsText.setVisibility(View.VISIBLE);

            // show special settings row
            this.specialSettingsRow.setVisibility(View.VISIBLE);
        }
        else if (wavInfo != null)
        {
            // The title is set before setWavChecked, so the content description that call builds
            // includes the new title.
            this.specialSettingsRow.setVisibility(View.GONE);

            this.wavToggleDescription.setText(wavInfo.getWavTitle());
            this.setWavChecked(wavInfo.isWav());

            this.wavToggleContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            // With neither concessions nor WAV data, both rows are hidden.
            this.wavToggleContainer.setVisibility(View.GONE);
            this.specialSettingsRow.setVisibility(View.GONE);
        }
    }

    private void setCountryFlag(Country country)
    {
        countryFlag.setImageResource(country.getFlagResId());
    }

    /**
     * Starts fetchAccount with this screen's two listeners, tagged with the given investigation.
     * Both API-client callbacks call it, so a fetch follows a connection success or failure alike.
     */
    private void reportFailure(RequestFailureInvestigation failureReason)
    {
        fetchAccount(false,
                    new AccountResponseListener(),
                    new ErrorResponseListener(),
                    failureReason);
    }

    /**
     * Appends each type followed by a comma. Null input gives an empty string.
     */
    private String joinSubServiceTypes(List<SubServiceModel> subServices)
    {
        StringBuilder subServiceTypes = new StringBuilder();
        if(subServices != null)
        {
            for (SubServiceModel subService : subServices)
            {
                subServiceTypes.append(subService.getType());
                subServiceTypes.append(",");
            }
        }
        return subServiceTypes.toString();
    }

    /**
     * Returns null when no account response is cached yet; bindSubServices then hides the section.
     */
    private List<SubServiceModel> getActiveSubServices()
    {
        GetAccountResponse response = this.accountDataManager.getData().getValue();

        return response == null ? null : response.getActiveSubServices();
    }

    private void hideLoading()
    {
        this.progressViewModel.hideProgress();
    }

    //region EVENT HANDLERS
    private void logOut()
    {
        // Sends the logout request and then marks the main-actions repository as in the logout
        // flow. The flag is set right after send() returns, before any reply arrives.
        logger.debug("logout button clicked");

        progressViewModel.showProgress();

        new LogoutRequest(getWhoAmI() ,
                          getClientDetails(),
                          getCityId(),
                          response -> onLogoutSucceeded(response),
                          error -> onLogoutFailed(error)).send();

        MainActionsRepository.getInstance(getApplicationContext()).setInLogOutFlow(true);
    }

    /**
     * Marks the user logged out. When the login config has the sign-in integration, it also signs
     * out through GoogleSignInViewModel with that integration's web client key.
     */
    private void onLogoutSucceeded(LogoutResponse response)
    {
        logger.debug("Logout: response received");

        LogOutUseCase.getInstance().setLoggedOut(true);

        if(ObjectUtils.resolveOrElse(() -> isGoogleSignInAvailable(),
                                     false))
        {
            GoogleSignInViewModel signIn = new ViewModelProvider(this).get(GoogleSignInViewModel.class);
            signIn.signOut(this,
                           LoginNavigator.getLoginConfigState().getGoogleIntegration().getWebClientKey(),
                           null);
        }
    }

    /**
     * Stores the profile returned by the WAV update and logs the switch's checked state.
     */
    private void onWavToggleSucceeded(final CompoundButton buttonView,
                                      final UpdateProfileResponse response)
    {
        this.riderProfile = response.getRiderProfile();
        AnalyticsTracker.getInstance(this)
                        .trackAnalyticsLog(new WavToggleAnalyticsLog(buttonView.isChecked(),
                                                                     false));
    }

    private String getWavDescriptionForAnalytics()
    {
        return this.wavToggleDescription.getText().toString();
    }

    /**
     * Redraws special settings from the refreshed account after a WAV change. It then logs a
     * "success" result with the requested state.
     */
    private void onWavToggleResponse(final boolean desiredEnabled, GetAccountResponse response)
    {
        this.updateSpecialSettings(response.getConcessionSettings(), response.getWavInfo());

        final ProfileActivity activity = this;
        AnalyticsTracker.getInstance(activity)
                        .trackAnalyticsLog(new ConcessionToggleChangeResultAnalyticsLog(ObjectUtils.resolveOrNull(activity::getWavDescriptionForAnalytics),
                                                                                        ConcessionsUtils.toAnalyticsValue(desiredEnabled),
                                                                                        "success",
                                                                                        null,
                                                                                        null));
    }

    /**
     * Hands profile-row clicks to ProfileUtils, with the same true flag used for getProfileItems
     * and the adapter.
     */
    private void onProfileItemClicked(ProfileItem item)
    {
        ProfileUtils.handleProfileItemClick(this,
                                              item,
                                              true);
    }

    private void onResendEmailClicked(final View view)
    {
        resendVerificationEmail();
    }

    /**
     * Ignores isConnected and fetches the account. Only the investigation tag differs from
     * onApiClientConnectionFailed.
     */
    private void onApiClientConnected(final boolean isConnected)
    {
        this.reportFailure(new RequestFailureInvestigation(getClass(),
                                                           "onApiClientConnected"));
    }

    private void onApiClientConnectionFailed(final boolean isConnected)
    {
        this.reportFailure(new RequestFailureInvestigation(getClass(),
                                                           "onApiClientConnectionFailed"));
    }

    /**
     * Bridges the progress callback given to WavUtils: true shows the overlay, false hides it.
     */
    private void setProgressVisible(Boolean isVisible)
    {
        if (isVisible)
        {
            progressViewModel.showProgress();
        }
        else
        {
            progressViewModel.hideProgress();
        }
    }

    /**
     * Handles a successful resend. It copies the new verification state into the cached account,
     * hides progress, restores the white overlay background and sets the resent flag. Then it
     * moves accessibility focus to the resent notice.
     */
    private void onResendEmailSucceeded(ResendEmailVerificationResponse response)
    {
        logger.error("requestResendVerificationEmail SUCCEED");

        GetAccountResponse accountResponse = accountDataManager.getData().getValue();
        // The cached response object is changed in place rather than fetched again. A null state
        // in the reply leaves it unchanged.
        if (accountResponse.getRiderAccount() != null && response.getEmailVerificationState() != null)
        {
            accountResponse.getRiderAccount().setEmailVerificationState(response.getEmailVerificationState());
        }

        progressViewModel.hideProgress();
        int colorId = ContextCompat.getColor(this, R.color.white);
        progressLayout.setBackgroundColor(colorId);

        emailVerificationRepository.setEmailResent(true);
        resendEmailView.setEmailResent(emailVerificationRepository.isEmailResent());

        // Sending TYPE_VIEW_FOCUSED on the notice lets TalkBack users hear that the email was
        // resent.
        emailResentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * On failure, hides progress, restores the white background and shows the error dialog; the
     * resent flag is left unchanged.
     */
    private void onResendEmailFailed(APIError error)
    {
        logger.error("requestResendVerificationEmail onErrorResponse: " + error.getMessage());
        progressViewModel.hideProgress();

        int colorId = ContextCompat.getColor(this, R.color.white);
        progressLayout.setBackgroundColor(colorId);

        showErrorDialog(error, null);
    }

    /**
     * Logs the click, then asks for confirmation. Only the positive "yes" button gets a handler;
     * the negative button passes null.
     */
    private void onLogoutClicked(View view)
    {
        AnalyticsTracker.getInstance(this)
                        .trackAnalyticsLog(new LogoutClickAnalyticsLog());
        DialogUtils.showConfirmDialog(this,
                                      getString(R.string.logout_message),
                                      getString(R.string.logout_no),
                                      null,
                                      getString(R.string.logout_yes),
                                      (dialog, which) -> { onLogoutConfirmed(dialog, which); },
                                      false);
    }

    private static Boolean isGoogleSignInAvailable()
    {
        return LoginNavigator.getLoginConfigState().hasGoogleIntegration();
    }

    /**
     * Sends logout, returns RESULT_OK and closes this screen at once, without waiting for the
     * server reply.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int which)
    {
        logOut();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Opens payment methods with Account as the source and passes progressLayout along.
     */
    private void openPaymentMethods(final View paymentMethodRow)
    {
        ProfileUtils.openPaymentMethods(this,
                                        AccessFromScreenEnum.Account,
                                        false,
                                        progressLayout);
    }

    /**
     * Reads the cached account for the WAV info and the concessions page title; the title falls
     * back to "" through resolveOrElse. A response must already be cached, since getWavInfo is
     * called on it directly.
     */
    private void openSpecialSettings(final View specialSettingsRow)
    {
        GetAccountResponse accountResponse = accountDataManager.getData().getValue();

        Intent intent = ConcessionsActivity.createIntent(this,
                                                         accountResponse.getWavInfo(),
                                                         "edit_account",
                                                         ObjectUtils.resolveOrElse((Supplier<String>)() -> getConcessionPageTitle(accountResponse),
                                                                                   ""));
        launchActivity(intent);
    }

    //endregion

    private class AccountResponseListener implements ResponseListener<GetAccountResponse>
    {
        /**
         * Opens the change-password screen with the forgot-password flag false. Each response
         * wires it to passwordRow again.
         */
        private void onChangePasswordClicked(final View view)
        {
            Intent intent = new Intent(ProfileActivity.this, ChangePasswordActivity.class);
            intent.putExtra("via.rider.activities.ChangePasswordActivity.START_FROM_FORGOT_PASSWORD", false);
            launchActivity(intent);
        }

        /**
         * Fills the form from a fresh account in order. It posts the response on the event bus,
         * then sets special settings, name, flag and phone. It hides progress, shows the form,
         * refreshes the cache-based rows, handles one pending result and syncs the resent flag.
         * Last come AccountRefreshEvent, disabled and hidden fields, the mailing-list row and
         * sub-services.
         */
        @Override
        public void onResponse(GetAccountResponse response)
        {
            ViaRiderApplication.getInstance()
                              .getEventBus()
                              .post(response);
            // Runs before riderProfile is replaced. WAV and concessions state come straight from
            // this response.
            ProfileActivity.this.updateSpecialSettings(response.getConcessionSettings(),
                                                       response.getWavInfo());

            riderProfile = response.getRiderAccount().getRiderProfile();
            // getContact() and getPhoneDetails() are read directly, so the response must carry
            // both.
            setCountryFlag(CountryUtils.getCountryByIsoCode(
                    ProfileActivity.this,
                    riderProfile.getContact().getPhoneDetails().getISOCountryCode()));

            String userName = PersonNameFormatter.formatUserName(ProfileActivity.this,
                                                                 ProfileActivity.this.getConfigurationRepository(),
                                                                 riderProfile.getName());
            nameText.setText(userName);

            // The phone text is rewritten only when the E.164 number differs from what is shown.
            String phoneNumber = riderProfile.getContact().getPhoneDetails().getE164Format();
            if(!phoneText.getText().toString().equals(phoneNumber))
            {
                phoneText.setText(phoneNumber);
            }

            // The password row gets its listener and accessibility label only here, after the
            // first response.
            passwordRow.setOnClickListener(view -> onChangePasswordClicked(view));
            setEditAccessibilityLabel(R.string.prompt_password, passwordRow);

            hideLoading();

            profileForm.setVisibility(View.VISIBLE);

            // Reads the cached response from AccountStore, not this response object.
            refreshProfileData();

            // A payment result takes priority. If both results are pending, the message waits for
            // a later response.
            if (pendingPaymentIntent != null)
            {
                // -1 is only the getter's default; onActivityResult stores only intents that carry
                // this extra.
                long newPersonaID = pendingPaymentIntent.getLongExtra(
                    "via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA",
                    -1);

                Announcement changeBillingAnnouncement = (Announcement)pendingPaymentIntent
                        .getSerializableExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA");

                // changePersona runs its own request and progress. The announcement is shown at
                // once without waiting for it.
                changePersona(newPersonaID);
                ProfileUtils.showAnnouncement(ProfileActivity.this,
                                              changeBillingAnnouncement,
                                              null);

                pendingPaymentIntent = null;
            }
            else if (pendingMessageIntent != null)
            {
                // An announcement is checked first. The dialog's buttons go to
                // onAnnouncementAction, which can open the mail app or resend.
                if (pendingMessageIntent.hasExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT"))
                {
                    // An edit announcement clears the resent flag before the dialog appears.
                    emailVerificationRepository.setEmailResent(false);

                    final Announcement announcement =
                        (Announcement)pendingMessageIntent.getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT");
                    AnnouncementDialog announcementDialog = new AnnouncementDialog(ProfileActivity.this,
                                                                                   announcement,
                                                                                   null,
                                                                                   null,
                                                                                   this::onAnnouncementAction);
                    announcementDialog.show();
                }
                else if (pendingMessageIntent.hasExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE"))
                {
                    DialogUtils.showAlert(ProfileActivity.this,
                                          pendingMessageIntent.getStringExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE"));
                }

                // The field is cleared whether an announcement, a message or neither was found.
                pendingMessageIntent = null;
            }

            // A state other than NOT_VERIFIED resets the resent flag. A null state leaves it as it
            // was.
            if (response.getRiderAccount().getEmailVerificationState() != null
                && !VerificationState.NOT_VERIFIED.equals(response.getRiderAccount().getEmailVerificationState()
                                                                   .getState()))
            {
                emailVerificationRepository.setEmailResent(false);
            }

            // Shows the resent state after both flag updates above.
            resendEmailView.setEmailResent(emailVerificationRepository.isEmailResent());

            // Posted after the form is filled, apart from the raw response posted at the start.
            ViaRiderApplication.getInstance()
                              .getEventBus()
                              .post(new AccountRefreshEvent());

            List<DisabledAccountFields> disabledFieldsList = response.getRiderAccount().getRiderProfile()
                    .getDisabledAccountFields();

            // Each disabled field shows its explanation on the matching row. first_name and
            // last_name both target the name row, and unknown keys are ignored.
            if (!ListUtils.isEmpty(disabledFieldsList))
            {
                for (DisabledAccountFields field : disabledFieldsList)
                {
                    switch (field.getKey())
                    {
                        case "first_name":
                        case "last_name":
                            showFieldExplanation(nameRow,
                                                 field.getExplanationText());
                            break;
                        case "email":
                            showFieldExplanation(emailRow,
                                                 field.getExplanationText());
                            break;
                        case "phone":
                            showFieldExplanation(phoneRow,
                                                 field.getExplanationText());
                            break;
                        case "password":
                            showFieldExplanation(passwordRow,
                                                 field.getExplanationText());
                            break;
                    }
                }
            }

            List<HiddenAccountFields> hiddenFieldsList = response.getRiderAccount().getRiderProfile()
                    .getHiddenAccountFields();

            // Hidden fields hide their rows. This runs after refreshProfileData, so a row hidden
            // here stays hidden for this response even if refreshProfileData showed it.
            if (!ListUtils.isEmpty(hiddenFieldsList))
            {
                for (HiddenAccountFields field : hiddenFieldsList)
                {
                    switch (field.getKey())
                    {
                        case "first_name":
                        case "last_name":
                            nameRow.setVisibility(View.GONE);
                            break;
                        case "email":
                            emailRow.setVisibility(View.GONE);
                            break;
                        case "phone":
                            phoneRow.setVisibility(View.GONE);
                            break;
                        case "password":
                            passwordRow.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            // The mailing-list row uses the profile just received; sub-services read the cached
            // response.
            ProfileActivity.this.bindSubscribeEmail(riderProfile);
            ProfileActivity.this.bindSubServices();
        }

        /**
         * OPEN_MAIL opens a mail app and RESEND_EMAIL resends the verification email. Any other
         * action does nothing here.
         */
        private void onAnnouncementAction(AnnouncementButtonAction action)
        {
            if (AnnouncementButtonAction.OPEN_MAIL.equals(action))
            {
                EmailIntentBuilder.openMailApp(ProfileActivity.this);
            }
            else if (AnnouncementButtonAction.RESEND_EMAIL.equals(action))
            {
                resendVerificationEmail();
            }
        }
    }

    private class ErrorResponseListener implements ErrorListener
    {

        /**
         * Error path shared by account fetches and WAV failures. It hides progress, then logs out
         * on an AuthError or shows a dialog for any other APIError.
         */
        @Override
        public void onErrorResponse(APIError error)
        {
            hideLoading();

            try
            {
                throw error;
            }
            catch(AuthError e)
            {
                AuthErrorHandler.logoutUser(ProfileActivity.this, e);
            }
            catch(APIError tmp)
            {
                showErrorDialog(error, null);
            }
        }
    }

    /**
     * Stores or handles child-screen results by request code. Only RESULT_OK with the expected
     * extras counts, and super is called last in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        logger.debug("onActivityResult()");
        // Code 25 with a message or announcement extra is parked for the next onResponse rather
        // than shown now.
        if ((requestCode == 25) && (resultCode == RESULT_OK)
            && ((data.hasExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE")
                 || data.hasExtra(
                    "via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT"))))
        {
            pendingMessageIntent = data;
        }
        else if ((requestCode == 23) && (resultCode == RESULT_OK)
                 && data != null
                 && data.hasExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA") && data.hasExtra(
                    "via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA"))
        {
            // Code 23 is parked only when both the announcement extra and the persona-id extra are
            // present.
            pendingPaymentIntent = data;
        }
        else if ((requestCode == 14) && (resultCode == RESULT_OK)
                 && data != null
                 && data.hasExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD"))
        {
            // Code 14 shows the message from the returned card response straight away.
            AddEditCreditCardResponse addEditCardResponse = (AddEditCreditCardResponse) data.getSerializableExtra(
                "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD");

            DialogUtils.showAlert(this, addEditCardResponse.getMessage());
        }
        else if (requestCode == 28
                 && resultCode == RESULT_OK
                 && data != null
                 && data.hasExtra("result_consent_data"))
        {
            // Code 28 passes the returned consent map to SaveConsentUseCase.save.
            SaveConsentUseCase saveConsentUseCase = new SaveConsentUseCase(null);

            HashMap updateData = (HashMap)data.getSerializableExtra(
                "result_consent_data");

            saveConsentUseCase.save(this,
                                    updateData);
        }

        // Always reached, whichever branch matched, so the base class sees every result.
        super.onActivityResult(requestCode,
                               resultCode,
                               data);
    }

    /**
     * Logs an analytics property, makes the overlay background transparent and shows progress. It
     * sends ResendEmailRequest only when stored credentials exist; otherwise it only writes a
     * warning.
     */
    private void resendVerificationEmail()
    {
        AnalyticsLogger.logCustomProperty("email_validation_resend_email",
                                          "origin",
                                          "account",
                                          MParticle.EventType.Transaction);

        Optional<WhoAmI> credentialsOptional = credentialsRepository.getCredentials();

        // Both result handlers set this background back to white.
        int colorId = ContextCompat.getColor(this, R.color.transparent);
        this.progressLayout.setBackgroundColor(colorId);
        this.progressViewModel.showProgress();

        if (credentialsOptional.isPresent())
        {
            new ResendEmailRequest(credentialsOptional.get(),
                                   getClientDetails(),
                                   getCityId(),
                                   response -> onResendEmailSucceeded(response),
                                   error -> onResendEmailFailed(error)).send();
        }
        else
        {
            // With no credentials, nothing is sent and the progress shown above is not hidden on
            // this path.
            logger.warning("requestResendVerificationEmail was called while user is not logged in");
        }
    }

    /**
     * The toolbar home button closes the screen. Other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives a row a TalkBack click action with an edit label, plus a button role. The label is
     * R.string.talkback_edit formatted with the row's own label, built once here rather than on
     * each node query.
     */
    private void setEditAccessibilityLabel(final int accessibilityLabel,
                                           final View whichLayout)
    {
        final String talkback = this.getResources().getString(R.string.talkback_edit,
                                                              this.getResources()
                                                                      .getString(accessibilityLabel));

        ViewCompat.setAccessibilityDelegate(whichLayout,
                                            new AccessibilityDelegateCompat()
                                            {
                                                @Override
                                                public void onInitializeAccessibilityNodeInfo(
                                                    View host,
                                                    AccessibilityNodeInfoCompat info)
                                                {
                                                    super.onInitializeAccessibilityNodeInfo(host,
                                                                                            info);
                                                    // Replaces the default click announcement with the
                                                    // edit label for ACTION_CLICK.
                                                    AccessibilityNodeInfoCompat.AccessibilityActionCompat click = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                                        AccessibilityNodeInfo.ACTION_CLICK,
                                                        talkback);
                                                    info.addAction(click);
                                                    info.setRoleDescription(getResources().getString(R.string.talkback_role_button));
                                                }
                                            });
    }

    /**
     * Order matters here. The repositories and deleteAccountDi are set before initViews, which
     * reads the resent flag, the cached account and the delete use case. initToolbar runs after
     * the content view exists.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.accountDataManager = AccountStore.get();
        RepositoriesContainer repositoriesContainer = RepositoriesContainer.getInstance();

        this.deleteAccountDi = new DeleteAccountDiContainer(this.deleteAccountRepository,
                                                       RiderConfigurationRepositoryEntryPoint.get());

        emailVerificationRepository = repositoriesContainer.getEmailVerificationRepository();

        initViews(savedInstanceState);
        initToolbar();
    }

    /**
     * Redraws from cached data each time the screen returns to the front; no new fetch starts
     * here.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        refreshProfileData();
    }

    /**
     * Handler for the subscribe email and WAV toggles in profile
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked)
    {
        // One listener serves both toggles, told apart by the view id.
        int id = buttonView.getId();
        if (id == R.id.subcribeEmailToggle)
        {
                // The local profile is updated first, so the update request carries the new
                // subscription flag.
                this.riderProfile.getContact()
                        .setSubscribedToMailingList(isChecked);

                ProfileUtils.updateMailingList(this,
                                               this.riderProfile,
                                               new ProfileUpdateListener()
                                               {
                                                   @Override
                                                   public void onSuccess(
                                                       final UpdateProfileResponse response)
                                                   {
                                                       logger.debug("MailingList Subscription: state changed");

                                                       // The server's profile replaces the local one, and
                                                       // its message is shown as an alert.
                                                       riderProfile = response.getRiderProfile();
                                                       DialogUtils.showAlert(ProfileActivity.this,
                                                                             response.getMessage());

                                                       // log analytics event
                                                       AnalyticsLogger.logCustomEvent(
                                                           "communication_opt_in_out",
                                                           MParticle.EventType.UserPreference,
                                                           new HashMap<String, String>()
                                                           {
                                                               {
                                                                   // status is "opt_in" when the toggle was turned on,
                                                                   // else "opt_out".
                                                                   put("status",
                                                                       isChecked ?
                                                                       "opt_in" :
                                                                       "opt_out");
                                                               }
                                                           });
                                                   }

                                                   @Override
                                                   public void onError(final APIError error)
                                                   {
                                                       logger.error("MailingList: can't change state",
                                                                    error);

                                                       // Three error cases. An announcement body shows with
                                                       // a button that reverts the toggle. Otherwise a
                                                       // frontend error shows a dialog that reverts through
                                                       // its callback. Otherwise the toggle reverts at
                                                       // once.
                                                       if (error.getAnnouncement() != null
                                                           && !TextUtils.isEmpty(
                                                           error.getAnnouncement()
                                                                   .getBody()))
                                                       {
                                                           // The label defaults to OK and takes the label of
                                                           // the last DISMISS button, as the loop does not stop
                                                           // early. For example, [DISMISS "Close", DISMISS "Got
                                                           // it"] gives "Got it".
                                                           String buttonText = getString(R.string.ok);

                                                           if (error.getAnnouncement()
                                                                       .getButtons() != null
                                                               && !error.getAnnouncement()
                                                                           .getButtons()
                                                                           .isEmpty())
                                                           {
                                                               for (AnnouncementButton button : error.getAnnouncement()
                                                                       .getButtons())
                                                               {
                                                                   if (AnnouncementButtonAction.DISMISS.equals(
                                                                           button.getAction()))
                                                                   {
                                                                       buttonText = button.getLabel();
                                                                   }
                                                               }
                                                           }

                                                           DialogUtils.showAlertWithButton(
                                                               ProfileActivity.this,
                                                               error.getAnnouncement()
                                                                       .getBody(),
                                                               buttonText,
                                                               (dialog, which) -> revertOnPositive(
                                                                   isChecked,
                                                                   dialog,
                                                                   which));
                                                       }
                                                       else if (!TextUtils.isEmpty(
                                                           error.getFrontendError()))
                                                       {
                                                           DialogUtils.showAlertDialog(
                                                               ProfileActivity.this,
                                                               error.getFrontendError(),
                                                               (dialog, which) -> revertOnNegative(
                                                                   isChecked,
                                                                   dialog,
                                                                   which));
                                                       }
                                                       else
                                                       {
                                                           // With no text to show, the switch goes back to its
                                                           // previous state without a dialog.
                                                           setSubscribeEmailChecked(!isChecked);
                                                       }
                                                   }

                                                   /**
                                                    * Revert check state of the toggle
                                                    *
                                                    * @param desiredState The state that was requested
                                                    * @param dialog The target dialog
                                                    * @param which The second parameter.
                                                    */
                                                   private void revertOnPositive(
                                                       final boolean desiredState,
                                                       final DialogInterface dialog,
                                                       final int which)
                                                   {
                                                       setSubscribeEmailChecked(!desiredState);
                                                   }

                                                   /**
                                                    * Revert check state of the toggle
                                                    *
                                                    * @param desiredState The state that was requested
                                                    * @param dialog The target dialog
                                                    * @param which The second parameter.
                                                    */
                                                   private void revertOnNegative(
                                                       final boolean desiredState,
                                                       final DialogInterface dialog,
                                                       final int which)
                                                   {
                                                       setSubscribeEmailChecked(!desiredState);
                                                   }
                                               });
        }
        else if (id == R.id.wavToggle)
        {
                // Reads the new state from the switch and logs the change request with source
                // "edit_account" before handing off.
                final boolean desiredEnabled = buttonView.isChecked();
                final ProfileActivity activity = this;
                AnalyticsTracker.getInstance(activity)
                                .trackAnalyticsLog(new ConcessionToggleChangeAnalyticsLog(ObjectUtils.resolveOrNull(activity::getWavDescriptionForLog),
                                                                                          ConcessionsUtils.toAnalyticsValue(
                                                                                              desiredEnabled),
                                                                                          "edit_account",
                                                                                          null,
                                                                                          null));
                // WavUtils receives the switch, the current profile, the progress setter and the
                // requested state. The callbacks store the profile on update, redraw special
                // settings on the account response, handle errors and revert the switch. WavUtils
                // decides which of them run.
                WavUtils.handleWavToggle(this,
                                         this.wavToggle,
                                         this.riderProfile,
                                         this::setProgressVisible,
                                         desiredEnabled,
                                         response -> onWavToggleSucceeded(buttonView, response),
                                         response -> onWavToggleResponse(desiredEnabled, response),
                                         error -> onWavToggleFailed(desiredEnabled, error),
                                         () -> this.revertWavToggle(desiredEnabled),
                                         WavUtils.Source.ACCOUNT,
                                         false);
        }
    }

    /**
     * Detaching the listener around setChecked stops onCheckedChanged from seeing this change and
     * sending another request.
     */
    private void setSubscribeEmailChecked(final boolean isChecked)
    {
        this.subscribeEmailToggle.setOnCheckedChangeListener(null);
        this.subscribeEmailToggle.setChecked(isChecked);
        this.subscribeEmailToggle.setOnCheckedChangeListener(this);
    }

    /**
     * Same detach, set and reattach as the subscribe toggle. The icon and TalkBack text then
     * follow the new state.
     */
    private void setWavChecked(final boolean isChecked)
    {
        this.wavToggle.setOnCheckedChangeListener(null);
        this.wavToggle.setChecked(isChecked);
        this.wavToggle.setOnCheckedChangeListener(this);

        // The enabled or disabled icon mirrors isChecked on every programmatic change.
        this.wavToggleIcon.setImageResource(isChecked ?
                                            R.drawable.ic_wav_toggle_enabled_account :
                                            R.drawable.ic_wav_toggle_disabled_account);
        this.updateWavContentDescription(isChecked);
    }

    /**
     * Wrapped in a Supplier so bindSubscribeEmail can call it through resolveOrElse with false as
     * the fallback.
     */
    private static Boolean isSubscribedToMailingList(final ContactDetails contact)
    {
        return contact.isSubscribedToMailingList();
    }

    /**
     * Feature flag that decides whether bindSubscribeEmail shows the opt-in row.
     */
    private static Boolean isMailingListFeatureEnabled(final ContactDetails contact)
    {
        return contact.isMailingListSubscriptionFeatureEnabled();
    }

    private static Boolean isMailingListSubscribed(final ContactDetails contact)
    {
        return contact.isSubscribedToMailingList();
    }

    /**
     * Small icon URL for ImageLoader. It is called through resolveOrNull with a pm that can be
     * null.
     */
    private static String getCardIconUrl(final PaymentMethodDetails pm)
    {
        return pm.getSmallIconUrl();
    }

    /**
     * Show flag for the concessions row, read through resolveOrElse with false as the fallback.
     */
    private static Boolean shouldShowSpecialSettings(final GetAccountConcessionsSettings concessionsSettings)
    {
        return concessionsSettings.isShouldShow();
    }

    /**
     * Follows the response to its concession settings, then to their titles, then to pageTitle.
     * openSpecialSettings falls back to "" through resolveOrElse.
     */
    private static String getConcessionPageTitle(final GetAccountResponse accountResponse)
    {
        return accountResponse.getConcessionSettings().concessionActivityTitles.pageTitle;
    }

    /**
     * Logout failure is only logged; onLogoutConfirmed has already finished the screen.
     */
    private static void onLogoutFailed(final APIError error)
    {
        logger.debug("Logout: error received");
    }

    /**
     * Does nothing while wavToggleDescription is unbound. The message names the action a tap would
     * take.
     */
    private void updateWavContentDescription(final boolean isChecked)
    {
        if (this.wavToggleDescription != null)
        {
            // A checked switch uses the "turn off" text and an unchecked one the "turn on" text.
            String message = isChecked ?
                             this.getResources().getString(R.string.talkback_turn_off_wav) :
                             this.getResources().getString(R.string.talkback_turn_on_wav);
            // The WAV title fills the format placeholder. For a title "Wheelchair", the checked
            // switch reads as the turn-off string with "Wheelchair" inserted.
            message = String.format(message,
                                    this.wavToggleDescription.getText());
            this.wavToggle.setContentDescription(message);
        }
    }

    /**
     * Runs inside initViews, before any account response calls updateSpecialSettings or
     * setWavChecked on these views.
     */
    private void bindWavViews()
    {
        this.wavToggleContainer = findViewById(R.id.rlWavToggleContainer);
        this.wavToggleDescription = findViewById(R.id.tvWavToggleDescription);
        this.wavToggle = findViewById(R.id.wavToggle);
        this.wavToggleIcon = findViewById(R.id.ivWavToggleIcon);

        // Tapping the special-settings row opens ConcessionsActivity through openSpecialSettings,
        // and TalkBack announces it as an edit button.
        this.specialSettingsRow = findViewById(R.id.llSpecialSettings);
        this.specialSettingsRow.setOnClickListener(this::openSpecialSettings);
        setEditAccessibilityLabel(R.string.special_settings,
                                  this.specialSettingsRow);
    }

    /**
     * As a field initializer it runs at construction, so it exists before initViews passes it to
     * ProfilesAdapter.
     */
    private ProfilesAdapter.ProfileItemClickListener profileItemClickListener = item -> onProfileItemClicked(item);
}
