package via.rider.activities.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.StickyLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import isleofman.rider.R;
import via.rider.account.data_manager.AccountStore;
import via.rider.activities.GenericWebViewActivity;
import via.rider.activities.RiderActivity;
import via.rider.adapters.support.SupportAdapter;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.support.ContactSupportActionClick;
import via.rider.analytics.logs.support.LegalLinkClick;
import via.rider.analytics.logs.trip.TripEventLog;
import via.rider.components.CustomTextView;
import via.rider.components.SocialShareIconView;
import via.rider.components.support.ContactSupportBottomSheet;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.rider.configurations.ContactSupportConfigurations;
import via.rider.frontend.entity.rider.services.SubServiceModel;
import via.rider.frontend.entity.sharing.SharingOption;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.account.AccountSupport;
import via.rider.frontend.entity.support.account.ContactSupportConfig;
import via.rider.frontend.entity.support.account.ContactSupportItem;
import via.rider.frontend.entity.support.account.ContactSupportItemOption;
import via.rider.frontend.entity.support.account.ContactSupportLegalItemLink;
import via.rider.frontend.entity.support.account.ContactSupportType;
import via.rider.frontend.entity.support.account.LegalLinkType;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.frontend.response.GetSupportActionsListResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.ShareConfigCallback;
import via.rider.managers.PlatformConfigManager;
import via.rider.managers.ShareConfigurationManager;
import via.rider.model.support.SupportActionItem;
import via.rider.model.support.SupportListItem;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.AppVersionUtils;
import via.rider.util.DialogUtils;
import via.rider.util.EmailIntentBuilder;
import via.rider.util.PermissionsHelper;
import via.rider.util.social.SocialShareTarget;
import via.rider.util.social.SocialShareTargetMapper;

public class SupportCenterActivity extends BaseSupportActivity implements View.OnClickListener {

    private static final ViaLogger logger = ViaLogger.getLogger(SupportCenterActivity.class);

    private RelativeLayout progressLayout;
    private NestedScrollView mainScrollView;
    private RecyclerView supportItemsList;
    private View supportOptionsLayout;
    private ContactSupportBottomSheet contactSupportSheet;
    private CustomTextView versionText, serverUrlText, copyrightText;
    private ViewGroup followUsLayout;
    private ImageView referFriendsIcon;
    /**
     * Read once in initViews before the header and list are built; the header, contact and legal
     * items all come from it.
     */
    private ContactSupportConfigurations configurations;

    /**
     * Tags the incident origin as support_center and stores the caller-supplied origin, so both
     * extras are always present.
     */
    public static Intent createIntent(Context context, String origin) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN", "support_center");
        intent.putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN", origin);
        return intent;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting the screen from a context that is not an activity;
     * the in-ride extra and the fixed "in-ride" origin mark where it was opened.
     */
    public static Intent createInRideIntent(Context context) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("via.rider.activities.ViaRiderActivity.EXTRA_STARTED_IN_RIDE", true);
        intent.putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN", "support_center");
        intent.putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN", "in-ride");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        logSupportCenterImpression();
    }

    /**
     * Only a successful action triggers a reload, and it uses autoRefresh true, so the current
     * list stays on screen and only the progress layout is toggled.
     */
    @Override
    protected void onSupportActionExecuted(boolean success) {
        logger.debug("SupportCenter: onSupportActionExecuted. success == " + success);
        if (success) {
            loadSupportActions(true);
        }
    }

    /**
     * Order matters: progressLayout and configurations must be set before anything that shows
     * loading or builds the list, and initListViews must run before showSupportActionsIfEnabled,
     * which uses supportOptionsLayout and supportItemsList.
     */
    private void initViews() {
        progressLayout = findViewById(R.id.rlProgressLayout);

        configurations = LocalRiderConfigurationRepository.getInstance(SupportCenterActivity.this).getContactSupportConfigurations();

        initHeader();
        initListViews();
        initFollowUpBar();

        showSupportActionsIfEnabled();

        initVersionAndCopyright();
        initReferFriends();
        fetchSharingConfigurations();
    }

    /**
     * Hidden until the sharing configuration returns at least one follow-us option.
     */
    private void initFollowUpBar() {
        followUsLayout = findViewById(R.id.llBottomBarFollowUs);
        followUsLayout.setVisibility(View.GONE);
    }

    private void initVersionAndCopyright(){
        versionText = findViewById(R.id.about_version);
        versionText.setText(AppVersionUtils.getAppVersion(this));
        serverUrlText = findViewById(R.id.tvServerUrl);
        serverUrlText.setText(settingsManager.getBaseUrl());
        serverUrlText.setVisibility(View.GONE);
        copyrightText = findViewById(R.id.tvCopyright);
        copyrightText.setText(getResources().getString(R.string.about_copyright, Calendar.getInstance().get(Calendar.YEAR)));
    }

    /**
     * On success, an icon is appended for each option the mapper recognises, and options that map
     * to null are skipped. The support list is then loaded again through
     * showSupportActionsIfEnabled. On failure, only the follow-us bar is hidden and the list is
     * left as it is.
     */
    private void fetchSharingConfigurations() {
        ShareConfigurationManager shareConfigurationManager = new ShareConfigurationManager();
        shareConfigurationManager.getShareConfigurations(SupportCenterActivity.this, getWhoAmI(), false, new ShareConfigCallback() {
            @Override
            public void onSuccess(GetShareConfigurationsResponse sharing) {
                List<SharingOption> followUsOptions = sharing.getFollowUsOptions();

                if (!ListUtils.isEmpty(followUsOptions)) {
                    followUsLayout.setVisibility(View.VISIBLE);
                    for (SharingOption option : followUsOptions) {
                        SocialShareTarget target = SocialShareTargetMapper.map(option);
                        if (target != null) {
                            SocialShareIconView socialShareIconView = new SocialShareIconView(getBaseContext());
                            socialShareIconView.bind(SupportCenterActivity.this, target);
                            followUsLayout.addView(socialShareIconView);
                        }
                    }
                } else {
                    followUsLayout.setVisibility(View.GONE);
                }
                showSupportActionsIfEnabled();
            }

            @Override
            public void onFailure(Throwable t) {
                followUsLayout.setVisibility(View.GONE);
                logger.error("Couldn't fetch sharing configuration thrown", t);
            }
        });
    }

    /**
     * The header is read null-safely; when it is null or empty, the view keeps whatever text the
     * layout gives it.
     */
    private void initHeader(){
        String header = ObjectUtils.resolveOrNull(() -> configurations.getHeader());
        if (!TextUtils.isEmpty(header)) {
            CustomTextView header_view = findViewById(R.id.ivSupportHeader);
            header_view.setText(header);
        }
    }

    /**
     * Returns early if there is no root view or the layout has no refer-friends icon. Otherwise
     * the icon shows only when referral is enabled and the about config puts it in the toolbar.
     * The click listener is attached in both cases, and onClick dispatches on the view id.
     */
    private void initReferFriends() {
        if (rootView == null) {
            return;
        }

        referFriendsIcon = rootView.findViewById(R.id.ivGoToReferFriends);
        if (referFriendsIcon == null) {
            return;
        }

        int imageSrc = PlatformConfigManager.ReferFriendsConfig.getToolbarIconResId();
        referFriendsIcon.setImageResource(imageSrc);

        LocalRiderConfigurationRepository configurationRepository = getConfigurationRepository();
        boolean shouldShowRefer = PlatformConfigManager.ReferFriendsEligibility.isReferFriendsEnabled(configurationRepository)
                && PlatformConfigManager.AboutConfig.shouldShowReferFriendsInToolbar(configurationRepository);

        if (shouldShowRefer) {
            referFriendsIcon.setVisibility(View.VISIBLE);
        } else {
            referFriendsIcon.setVisibility(View.GONE);
        }

        referFriendsIcon.setOnClickListener(this);
    }

    /**
     * With the toggle off, no request is made, but contact and legal items still appear because
     * showEmptyActions builds the list from a null action list.
     */
    private void showSupportActionsIfEnabled() {
        if (localFeatureToggleRepository.showAdditionalSupportOptions()) {
            loadSupportActions(false);
        } else {
            setLoadingVisible(false);
            showEmptyActions();
        }
    }

    /**
     * Offline, the first load shows a connection error and falls back to contact and legal items
     * only, while an auto refresh returns silently and keeps the current list. Without stored
     * credentials, nothing is requested and the views are left as they are.
     */
    private void loadSupportActions(boolean autoRefresh) {
        if (!ConnectivityUtils.isConnected(this)) {
            if (!autoRefresh) {
                DialogUtils.showConnectionError(this);
                showEmptyActions();
                setLoadingVisible(false);
            }
            return;
        }

        Optional<WhoAmI> whoAmI = credentialsRepository.getCredentials();
        if (whoAmI.isPresent()) {
            updateLoadingState(autoRefresh,true);
        } else{
            return;
        }

        // Both callbacks receive autoRefresh so they clear the same kind of loading indicator that
        // was shown here.
        requestSupportActionsList(whoAmI.get(), null, response -> onSupportActionsLoaded(autoRefresh, response), error -> onSupportActionsError(autoRefresh, error));
    }

    /**
     * Swaps the two layouts: while loading, only the progress layout is visible; afterwards, only
     * the options layout is.
     */
    private void setLoadingVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        supportOptionsLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * An auto refresh toggles only the progress layout, leaving the list visible; the first load
     * uses the full swap.
     */
    private void updateLoadingState(boolean autoRefresh, boolean visible) {
        if (autoRefresh) {
            setLoading(visible);
        } else {
            setLoadingVisible(visible);
        }
    }

    /**
     * A failed first load still shows contact and legal items; a failed refresh keeps the list
     * already shown.
     */
    private void onSupportActionsError(boolean autoRefresh, APIError error) {
        logger.error("SupportCenter: get support actions list error");

        if (!autoRefresh) {
            showEmptyActions();
        }

        updateLoadingState(autoRefresh, false);
    }

    /**
     * A null or empty action list rebuilds the list only on the first load, so a refresh that
     * returns nothing leaves the existing actions in place; a non-empty result always rebuilds.
     */
    private void onSupportActionsLoaded(boolean autoRefresh, GetSupportActionsListResponse response) {
        logger.debug("SupportCenter: get support actions list response");

        if (response.getActions() == null || response.getActions().isEmpty()) {
            if (!autoRefresh) {
                showEmptyActions();
            }
        } else {
            showSupportActions(response.getActions());
        }

        updateLoadingState(autoRefresh, false);
    }

    private void showEmptyActions() {
        showSupportActions(null);
    }

    /**
     * Rebuilds the whole adapter from scratch, then makes the list visible and hides the progress
     * layout.
     */
    private void showSupportActions(List<SupportAction> supportActionsList) {
        setupAdapter(supportActionsList);
        supportOptionsLayout.setVisibility(View.VISIBLE);
        supportItemsList.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    private static List<SupportAction> wrapSupportActions(List<SupportAction> actions) {
        return actions;
    }

    /**
     * Declared with throws Exception so these converters fit RxJava's map function signature in
     * setupAdapter; actions use the two-argument constructor, while contact and legal items use
     * the single-argument ones.
     */
    private static SupportListItem toActionItem(SupportAction action) throws Exception {
        return new SupportActionItem(true, action);
    }

    private static SupportListItem toContactItem(ContactSupportItem action) throws Exception {
        return new SupportActionItem(action);
    }

    private static SupportListItem toLegalItem(AccountSupport action) throws Exception {
        return new SupportActionItem(action);
    }

    /**
     * An option is kept when its type matches the requested one, it has a non-empty phone or mail
     * for that type, and it has a valid sub-service. Each kept option is stamped with the type.
     * For example, with showDefault false and kept options A (default) and B (active sub-service),
     * A is removed and only B remains. If every kept option is a default, the removal empties the
     * list.
     */
    private List<ContactSupportItemOption> filterContactOptions(boolean showDefault,
                                                                List<ContactSupportItemOption> contactDetailsOption,
                                                                ContactSupportType contactSupportType) {

        List<ContactSupportItemOption> validContactOptions = new ArrayList<>();
        for (ContactSupportItemOption option : contactDetailsOption) {
            final boolean isValidContactType = isCallType(option, contactSupportType) || isEmailType(option, contactSupportType);
            if (isValidContactType && hasValidSubService(option)) {
                option.setType(contactSupportType);
                validContactOptions.add(option);
            }
        }

        // Default options are dropped when there are several and defaults aren't requested
        if (!validContactOptions.isEmpty() && validContactOptions.size() > 1 && !showDefault) {
            validContactOptions.removeIf(SupportCenterActivity::isDefaultOption);
        }

        return validContactOptions;
    }

    /**
     * Call details come before email details. Each is added only when filtering leaves at least
     * one option, and the configuration's item objects are updated in place with their valid
     * options and type. A null configuration yields an empty list.
     */
    private List<ContactSupportItem> buildContactDetails() {
        ContactSupportConfig contact = ObjectUtils.resolveOrNull(this::getContactSupportItems);

        List<ContactSupportItem> contactSupportItems = new ArrayList<>();

        if (contact == null) {
            return contactSupportItems;
        }

        if (contact.getCallDetails() != null && !contact.getCallDetails().getOptions().isEmpty()) {
            List<ContactSupportItemOption> validCallOptions = filterContactOptions(contact.getCallDetails().getShowDefault(), contact.getCallDetails().getOptions(), ContactSupportType.CALL);
            if (validCallOptions != null && !validCallOptions.isEmpty()) {
                ContactSupportItem callItem = contact.getCallDetails();
                callItem.setValidOptions(validCallOptions);
                callItem.setType(ContactSupportType.CALL);
                contactSupportItems.add(callItem);
            }
        }

        if (contact.getEmailDetails() != null && !contact.getEmailDetails().getOptions().isEmpty()) {
            List<ContactSupportItemOption> validEmailOptions = filterContactOptions(contact.getEmailDetails().getShowDefault(), contact.getEmailDetails().getOptions(), ContactSupportType.EMAIL);
            if (validEmailOptions != null && !validEmailOptions.isEmpty()) {
                ContactSupportItem emailItem = contact.getEmailDetails();
                emailItem.setValidOptions(validEmailOptions);
                emailItem.setType(ContactSupportType.EMAIL);
                contactSupportItems.add(emailItem);
            }
        }

        return contactSupportItems;
    }

    /**
     * Sections with no links, or with no link that passes filterValidLinks, are skipped; kept
     * sections have their link list replaced in place with the filtered one.
     */
    private List<AccountSupport> buildLegalSections() {
        List<AccountSupport> sections = new ArrayList<>();
        List<AccountSupport> legalSections = ObjectUtils.resolveOrNull(this::getLegalItems);

        if (legalSections == null || legalSections.isEmpty()) {
            return sections;
        }

        for (AccountSupport section : legalSections) {
            if (section.getLinks() == null) {
                continue;
            }

            List<ContactSupportLegalItemLink> validLinks = filterValidLinks(section.getLinks());
            if (validLinks == null || validLinks.isEmpty()) {
                continue;
            }

            section.setLinks(validLinks);
            sections.add(section);
        }

        return sections;
    }

    /**
     * A link needs both a non-empty label and a non-empty URL.
     */
    private List<ContactSupportLegalItemLink> filterValidLinks(List<ContactSupportLegalItemLink> links) {
        List<ContactSupportLegalItemLink> validLinks = new ArrayList<>();

        for (ContactSupportLegalItemLink item : links) {
            boolean isValidLabel = !TextUtils.isEmpty(item.getLabel());
            boolean isValidUrl = !TextUtils.isEmpty(item.getUrl());
            if (isValidLabel && isValidUrl) {
                validLinks.add(item);
            }
        }

        return validLinks;
    }

    /**
     * The list order is support actions first, then contact items, then legal sections. All three
     * sources are in-memory lists, so blockingGet completes on the calling thread. A new adapter
     * and StickyLayoutManager are created on every call, replacing the previous ones.
     */
    private void setupAdapter(List<SupportAction> supportActionsList) {
        List<SupportListItem> items = io.reactivex.Observable.concat(
                io.reactivex.Observable.fromIterable(ObjectUtils.resolveOrElse(() -> wrapSupportActions(supportActionsList), new ArrayList<>())).map(SupportCenterActivity::toActionItem),
                io.reactivex.Observable.fromIterable(buildContactDetails()).map(SupportCenterActivity::toContactItem),
                io.reactivex.Observable.fromIterable(buildLegalSections()).map(SupportCenterActivity::toLegalItem)
        ).toList().blockingGet();

        SupportAdapter supportAdapter = new SupportAdapter(items, this);
        supportItemsList.setLayoutManager(new StickyLayoutManager(this, supportAdapter));
        supportItemsList.setAdapter(supportAdapter);
    }

    /**
     * The bottom sheet's option clicks are routed back to this activity's onSupportAccountEvent,
     * and its hide button goes to onContactSheetHide.
     */
    private void initListViews() {
        supportOptionsLayout = findViewById(R.id.llSupportOptions);
        supportItemsList = findViewById(R.id.rvSupportItemsList);
        mainScrollView = findViewById(R.id.svMain);
        contactSupportSheet = findViewById(R.id.bottomContactSupportSheetContainer);
        contactSupportSheet.setOnHideClickListener(view -> onContactSheetHide(view));
        contactSupportSheet.setOnContactSupportOptionClick(this);
    }

    /**
     * An option with a sub-service name passes when the rider has a matching active sub-service.
     * Otherwise it passes only if it is a default option whose sub-service name is empty; when
     * that check cannot be resolved, resolveOrElse falls back to true. For example, a non-default
     * option named after an inactive sub-service is rejected.
     */
    private boolean hasValidSubService(ContactSupportItemOption option) {
        if (option.getSubServiceName() != null && hasActiveSubService(option.getSubServiceName())) {
            return true;
        }
        Boolean subServiceIsEmpty = ObjectUtils.resolveOrElse(() -> hasEmptySubServiceName(option), true);
        return subServiceIsEmpty && option.isDefault();
    }

    private static boolean isDefaultOption(ContactSupportItemOption option) {
        return option.isDefault();
    }

    /**
     * Compares each active sub-service type with the key case-insensitively, so "POOL" matches
     * "pool"; the rider data comes from the current value in AccountStore.
     */
    private boolean hasActiveSubService(String key) {
        GetAccountResponse rider = AccountStore.get().getData().getValue();
        List<SubServiceModel> activeSubServices = rider.getActiveSubServices();
        if (activeSubServices != null && !activeSubServices.isEmpty()) {
            for (SubServiceModel service : activeSubServices) {
                if (service.getType().toLowerCase().equals(key.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The email intent carries the credentials, the target address and the ride id; when no app
     * can handle it, a long toast is shown instead.
     */
    public void openSupportEmail(String email) {
        Intent contactSupportEmail = EmailIntentBuilder.build(credentialsRepository.getCredentials(), ObjectUtils.resolveOrElse(() -> passThroughOrigin(email), ""), getRideId());
        try {
            startActivity(contactSupportEmail);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.couldnt_start_email_app), Toast.LENGTH_LONG).show();
        }
    }

    private static String passThroughOrigin(String string) {
        return string;
    }

    /**
     * An empty number does nothing. Otherwise the call-phone permission is requested with request
     * code 4, and the callback's Boolean is passed on to the confirmation dialog.
     */
    public void callNumber(RiderActivity activity, String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            PermissionsHelper permissionsHelper = new PermissionsHelper();
            permissionsHelper.requestPermissionsWithCallback(activity,
                    4, isCall -> showCallDialog(phoneNum, activity, isCall), PermissionsHelper.callPhonePermissions);
        }
    }

    /**
     * Confirming logs a "success" event and starts the call, while cancelling logs a "fail" event
     * for the same number.
     */
    private void showCallDialog(String phoneNum, RiderActivity activity, Boolean isCall) {
        DialogUtils.showConfirmDialog(this,
                getString(R.string.generic_call_dialog_text, phoneNum),
                getString(R.string.call_driver_positive),
                (dialog, which) -> onCallConfirmed(phoneNum, isCall, activity, dialog, which),
                getString(R.string.cancel),
                (dialog, which) -> onCallCancelled(phoneNum, dialog, which), false);
    }

    private void onCallConfirmed(String phoneNum, Boolean isCall, RiderActivity activity, DialogInterface dialog, int whichButton) {
        AnalyticsTracker.getInstance(SupportCenterActivity.this)
                .trackAnalyticsLog(new TripEventLog(
                        "contact_support",
                        "success",
                        phoneNum));
        // When isCall is true, ACTION_CALL places the call directly; otherwise, ACTION_DIAL only
        // opens the dialer with the number filled in.
        Intent callIntent = new Intent(isCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(callIntent);
    }

    private void onCallCancelled(String phoneNum, DialogInterface dialog, int whichButton){
        logger.debug("Generic call: negative click "+phoneNum);
        AnalyticsTracker.getInstance(SupportCenterActivity.this)
                .trackAnalyticsLog(new TripEventLog(
                        "contact_support",
                        "fail",
                        phoneNum));
    }

    /**
     * Valid only for CALL requests with a non-empty phone; isEmailType below applies the same rule
     * to EMAIL and mail.
     */
    private static boolean isCallType(ContactSupportItemOption option, ContactSupportType contactSupportType) {
        return contactSupportType == ContactSupportType.CALL && !TextUtils.isEmpty(option.getPhone());
    }

    private static boolean isEmailType(ContactSupportItemOption option, ContactSupportType contactSupportType) {
        return contactSupportType == ContactSupportType.EMAIL && !TextUtils.isEmpty(option.getMail());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_support_center;
    }

    @Override
    public int getToolbarId(){ return R.id.toolbar; }

    @Override
    protected String getToolbarTitleKey() {
        return "via.rider.repository.HELP_CENTER_TOOLBAR_TITLE";
    }

    private ContactSupportConfig getContactSupportItems() {
        return configurations.getContactSupportItems();
    }

    private List<AccountSupport> getLegalItems() {
        return configurations.getLegalItems();
    }

    /**
     * Throws on a null name, which is why it is only called through resolveOrElse.
     */
    private static Boolean hasEmptySubServiceName(ContactSupportItemOption option){
        return option.getSubServiceName().isEmpty();
    }

    /**
     * Position 0 needs no scroll. The scroll is posted so it runs after the scroll view finishes
     * its pending layout.
     */
    @Override
    public void onStatusChanged(@NonNull @NotNull int itemPosition) {
        if(itemPosition > 0) {
            mainScrollView.post(() -> scrollToItem(itemPosition));
        }
    }

    // Scrolls so that the item before the given position is at the top
    private void scrollToItem(int itemPosition) {
        // getChildAt indexes the currently attached children, so a missing child gives offset 0;
        // for example, position 3 scrolls to the Y of child 2.
        int offset = (supportItemsList.getChildAt(itemPosition-1)) != null ? (int) supportItemsList.getChildAt(itemPosition-1).getY() : 0;
        // Stopping any running fling first keeps it from fighting the smooth scroll.
        mainScrollView.fling(0);
        mainScrollView.smoothScrollTo(0, offset);
    }

    /**
     * Unlike setLoadingVisible, this touches only the progress layout and never hides the options
     * layout.
     */
    public void setLoading(boolean isDataLoading) {
        progressLayout.setVisibility((isDataLoading) ? View.VISIBLE : View.GONE);
    }

    @Override
    @Nullable
    protected Long getRideIdOrNull() {
        return null;
    }

    private void onContactSheetHide(View view) {
        contactSupportSheet.hide();
        contactSupportSheet.setVisibility(View.GONE);
    }

    /**
     * Any click while offline shows the connection dialog; online, only the refer-friends icon is
     * handled.
     */
    @Override
    public void onClick(View v) {
        if(!ConnectivityUtils.isConnected(this)){
            DialogUtils.showConnectionDialog(this, null);
        } else if (v.getId() == R.id.ivGoToReferFriends) {
            openReferFriends();
        }
    }

    /**
     * A single valid option is acted on at once; with more than one, the bottom sheet opens so the
     * rider can pick.
     */
    @Override
    public void onAccountAction(@NonNull ContactSupportItem contactSupportItem) {
        if(contactSupportItem.getValidOptions().size() == 1) {
            onSupportAccountEvent(contactSupportItem.getValidOptions().get(0));
        } else {
            contactSupportSheet.showContactSupport(contactSupportItem);
            contactSupportSheet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * CALL options dial and EMAIL options open email. Analytics labels the action "call" only for
     * CALL and "email" for everything else, and records whether the option is a default. The sheet
     * is hidden even when it was never opened.
     */
    @Override
    public void onSupportAccountEvent(@NonNull @NotNull ContactSupportItemOption contactSupportDetailsOption) {
        if( contactSupportDetailsOption.getType() == ContactSupportType.CALL ) {
            callNumber(this, contactSupportDetailsOption.getPhone());
        } else if (contactSupportDetailsOption.getType() == ContactSupportType.EMAIL) {
            openSupportEmail(contactSupportDetailsOption.getMail());
        }
        AnalyticsTracker.getInstance(SupportCenterActivity.this).trackAnalyticsLog(
                new ContactSupportActionClick(
                        AccessFromScreenEnum.SupportCenter.getValue(),
                        contactSupportDetailsOption.getType() == ContactSupportType.CALL ? "call" : "email",
                        contactSupportDetailsOption.getSubServiceName(),
                        contactSupportDetailsOption.isDefault() ? "Yes" : "No"
                ));

        contactSupportSheet.hide();
        contactSupportSheet.setVisibility(View.GONE);
    }

    /**
     * The click is logged with the link id, URL and rider id as a string. Only a MAILTO link opens
     * the email app; a null or any other type opens the URL in the web view.
     */
    @Override
    public void onFeedbackAccountAction(@NonNull ContactSupportLegalItemLink contactSupportLegalItemLink) {
        final String url = contactSupportLegalItemLink.getUrl();
        final LegalLinkType type = contactSupportLegalItemLink.getType();
        final Long userId = RepositoriesContainer.getInstance().getCredentialsRepository().getRiderId();
        AnalyticsTracker.getInstance(SupportCenterActivity.this).trackAnalyticsLog(new LegalLinkClick(
                AccessFromScreenEnum.SupportCenter.getValue(),
                contactSupportLegalItemLink.getId(),
                url,
                String.valueOf(userId)
        ));

        if (type == null || type != LegalLinkType.MAILTO) {
            openLegalWebView(contactSupportLegalItemLink);
        } else {
            openEmailApp(url);
        }
    }

    /**
     * Sends ACTION_SENDTO with the parsed URI; any exception, including no app to handle it, is
     * logged and shown as an error.
     */
    private void openEmailApp(@NonNull String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
            mailIntent.setData(uri);
            startActivity(mailIntent);
        } catch (Exception ex) {
            logger.error("Failed to open email: ", ex);
            showError(ex,null);
        }
    }

    private void openLegalWebView(@NonNull ContactSupportLegalItemLink legalLink) {
        // An anonymous Intent subclass with an initializer block adds the URL and title extras
        // before launch.
        launchActivity(new Intent(SupportCenterActivity.this, GenericWebViewActivity.class) {{
            putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", legalLink.getUrl());
            putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", legalLink.getLabel());
        }});
    }
}
