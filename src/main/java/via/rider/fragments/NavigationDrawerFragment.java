/*
 * Drives the side navigation menu: it builds one MenuItemView per supported entry from the
 * configuration repository's menu metadata, shows a loading skeleton or an error panel while that
 * metadata is missing, and passes taps to the hosting activity through DrawerItemSelectedListener.
 * The cached account response from AccountStore and event-bus events (account refresh, inbox
 * count, scheduled-ride count) update the header name, the email attention icon, badges and which
 * rows are visible. onAttach must run first so the listener and configuration repository are set.
 * onViewCreated builds the menu, and onActivityCreated then observes the menu view state so a
 * later configuration load can show or rebuild it. onResume reloads the profile photo and
 * refreshes rows, while picker and crop results come back through onActivityResult and store the
 * chosen photo against the logged-in user's id.
 */
package via.rider.fragments;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static via.rider.model.NavigationDrawerItem.BILLING;
import static via.rider.model.NavigationDrawerItem.CONCESSION_VISUALIZATION;
import static via.rider.model.NavigationDrawerItem.EDIT_PROFILE;
import static via.rider.model.NavigationDrawerItem.FEEDBACK;
import static via.rider.model.NavigationDrawerItem.INBOX;
import static via.rider.model.NavigationDrawerItem.SCHEDULED_RIDES;
import static via.rider.model.NavigationDrawerItem.VIAPASS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageView;
import com.mparticle.MParticle;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountStore;
import via.rider.activities.RiderActivity;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.logs.menu.MenuItemClickAnalyticsLog;
import via.rider.analytics.logs.menu.MenuResultAnalyticsLog;
import via.rider.components.CircleImageView;
import via.rider.components.CustomTextView;
import via.rider.components.dynamicmenu.InboxMenuItemView;
import via.rider.components.dynamicmenu.MenuItemView;
import via.rider.components.dynamicmenu.MenuSkeletonView;
import via.rider.eventbus.event.AccountRefreshEvent;
import via.rider.eventbus.event.CloseMenuEvent;
import via.rider.eventbus.event.InboxCountChangeEvent;
import via.rider.eventbus.event.NextJourneysCountChangeEvent;
import via.rider.features.splash.usecase.entry_points.FeatureToggleEntryPoint;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.frontend.entity.rider.dynamicmenu.MenuMetadata;
import via.rider.frontend.entity.verification.VerificationState;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.DrawerItemSelectedListener;
import via.rider.managers.PlatformConfigManager;
import via.rider.model.NavigationDrawerItem;
import via.rider.model.SerializableUserPhoto;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.util.BitmapUtils;
import via.rider.util.ImagePickerUtil;
import via.rider.util.InboxBadgeUtil;
import via.rider.util.PersonNameFormatter;

/**
 * Serves as the click listener for every menu row, the header, the close button and the error
 * panel's two buttons, so all taps go through one onClick that dispatches by view id or by view
 * type.
 */
public class NavigationDrawerFragment extends Fragment implements OnClickListener {

    private static final ViaLogger logger = ViaLogger.getLogger(NavigationDrawerFragment.class);

    private CustomTextView usernameView;
    private CircleImageView profilePhotoView;
    private ImageView attentionIcon;
    private DrawerItemSelectedListener listener;
    private LinearLayout buttonsContainer;
    /**
     * Set from a picker or crop result and read by updateUserPhoto. When non-null it is written to
     * the saved instance state.
     */
    private Uri selectedImageUri;
    private ViewGroup rootContainer;
    /**
     * True only after buildMenu has added rows from a non-empty item list. refreshMenu and
     * onMenuViewStateChanged read it to decide whether a rebuild is needed.
     */
    private boolean menuLoaded;
    /**
     * Taken from the hosting RiderActivity in onAttach. getRiderConfigRepository falls back to the
     * shared instance while this is still null.
     */
    private LocalRiderConfigurationRepository riderConfigRepository;
    private MenuSkeletonView skeletonView;
    private View errorView;
    /**
     * Holds the previous state received from the repository's LiveData, used only to detect a
     * transition out of LOADING for analytics.
     */
    private LocalRiderConfigurationRepository.MenuViewState menuViewState;
    private CredentialsRepository credentialsRepository;
    private UserPhotoRepository userPhotoRepository;
    private AccountStore accountData;
    private View userInfoView;
    /**
     * Handed to ImagePickerUtil so picker intents start from this fragment, which routes their
     * results to this fragment's onActivityResult.
     */
    private ImagePickerUtil.Callback imagePickerCallback = NavigationDrawerFragment.this::startActivityForResult;
    protected LocalFeatureToggleRepository featureToggleRepository;

    /**
     * Keyed by item kind and replaced on every buildMenu run. If the metadata holds the same kind
     * twice, the map keeps only the last view, so later badge and visibility updates reach only
     * that one.
     */
    private HashMap<NavigationDrawerItem, MenuItemView> menuItemViews = new HashMap<>();

    /**
     * Adds and refreshes the view only when it exists, which suits the inbox row because the
     * metadata may lack it. Returns whether the view was added.
     */
    private boolean addMenuItemView(MenuItemView view, ViewGroup parent) {
        if (view != null) {
            parent.addView(view);
            view.refresh();
            return true;
        }
        return false;
    }

    /**
     * Created lazily against the current activity on first use and kept for later calls.
     */
    private CredentialsRepository getCredentialsRepository() {
        if (credentialsRepository == null) {
            credentialsRepository = new CredentialsRepository(getActivity());
        }
        return credentialsRepository;
    }

    /**
     * The shared-instance fallback is not stored, so each call before onAttach looks it up again.
     */
    private LocalRiderConfigurationRepository getRiderConfigRepository() {
        return riderConfigRepository == null ? LocalRiderConfigurationRepository.getInstance(getActivity()) : riderConfigRepository;
    }


    /**
     * Returns null when the built menu has no row of that kind. Callers either null-check the
     * result or pass it to setViewVisibility, which ignores null.
     */
    private MenuItemView getMenuItemView(NavigationDrawerItem item) {
        return menuItemViews != null ? menuItemViews.get(item) : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration spans onCreate to onDestroy rather than the view's lifetime, so events can
        // arrive while view fields are unbound. onEmailVerifiedEvent returns early when there is
        // no context.
        ViaRiderApplication.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no subscriber runs on a destroyed fragment.
        ViaRiderApplication.getInstance().getEventBus().unregister(this);

        super.onDestroy();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AccountStore holds the latest account response, and its current value is applied at the
        // end of this method.
        accountData = AccountStore.get();

        userPhotoRepository = new UserPhotoRepository(getActivity());
        featureToggleRepository = FeatureToggleEntryPoint.get().getToggleRepository();

        rootContainer = (ViewGroup) view.findViewById(R.id.rlRootDrawerContainer);

        buttonsContainer = (LinearLayout) view.findViewById(R.id.drawer_buttons_container);
        usernameView = (CustomTextView) view.findViewById(R.id.drawer_username);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.menuTopLayout);

        userInfoView = view.findViewById(R.id.llUserInfo);
        userInfoView.setOnClickListener(this);

        profilePhotoView = (CircleImageView) view.findViewById(R.id.drawer_profile_photo);
        attentionIcon = (ImageView) view.findViewById(R.id.ivAttention);

        skeletonView = (MenuSkeletonView) view.findViewById(R.id.menuSkeletonView);

        errorView = view.findViewById(R.id.tvMenuError);
        errorView.findViewById(R.id.tvContactSupport).setOnClickListener(this);
        errorView.findViewById(R.id.btnTryAgain).setOnClickListener(this);

        view.findViewById(R.id.menu_close_btn).setOnClickListener(this);

        // Must come before the inbox and scheduled-rides lookups below, which read menuItemViews
        // as filled by buildMenu.
        buildMenu();
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        relativeLayout.setPadding(0, ActivityUtil.getStatusBarHeight(getActivity()), 0, 0);

        // The buttons container's top margin depends on the inbox row: zero when the row exists,
        // otherwise the menu_var_margin_top dimension.
        final ViewGroup.MarginLayoutParams layoutParams =
                (RelativeLayout.LayoutParams) buttonsContainer.getLayoutParams();
        MenuItemView inboxMenuItemView = getMenuItemView(INBOX);
        if (hasInboxItem()) {
            setViewVisibility(inboxMenuItemView, VISIBLE);
            layoutParams.setMargins(0, 0, 0, 0);
            // Seeds the badge with the current count. Later changes arrive through
            // onInboxCountChange.
            int unreadCount = InboxBadgeUtil.getInboxCount();
            updateInboxBadge(unreadCount);
            logger.debug("INBOX_CHECK, setInboxBadge = " + unreadCount);
        } else {
            layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.menu_var_margin_top), 0, 0);
            setViewVisibility(inboxMenuItemView, GONE);
        }
        updateScheduledRidesMenu();
        // Applies the cached response if there is one. A null value is ignored, so the header
        // stays as inflated until an account arrives.
        onGetAccountResponse(accountData.getData().getValue());
    }

    /**
     * Shown state when metadata exists: error hidden, skeleton stopped, menu visible. This is the
     * counterpart of showMenuError and showMenuRetrying, which both hide the menu container.
     */
    private void showMenuContent() {
        errorView.setVisibility(GONE);
        skeletonView.stopLoading();
        rootContainer.setVisibility(VISIBLE);
    }

    /**
     * True only when the metadata produced an inbox row.
     */
    private boolean hasInboxItem() {
        return getMenuItemView(INBOX) != null;
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     *
     * @param context related Context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener fails here with an error, not later on the
        // first click.
        try {
            listener = (DrawerItemSelectedListener) context;
        } catch (ClassCastException e) {
            throw new IllegalAccessError("Activity MUST implement IDrawerItemSelectedListener");
        }
        FragmentActivity activity = getActivity();
        // The host is cast to RiderActivity without a check, so it must be both a
        // DrawerItemSelectedListener and a RiderActivity.
        riderConfigRepository = ((RiderActivity) activity).getConfigurationRepository();
    }

    @Override
    public void onClick(View v) {
        logger.info("Click");
        // Close both notifies the listener and posts CloseMenuEvent, so event-bus subscribers
        // learn of it too. This check stands outside the else-if chain below, whose ids never
        // match the close button.
        if (v.getId() == R.id.menu_close_btn) {
            logger.info("Click on close menu");
            if (listener != null) {
                listener.onCloseMenu();
            }

            ViaRiderApplication.getInstance().getEventBus().post(new CloseMenuEvent());
        }
        if (v.getId() == R.id.llUserInfo) {
            logger.info("Click on edit profile");
            onMenuItemSelected(EDIT_PROFILE);
        } else if (v.getId() == R.id.tvContactSupport) {
            onMenuItemSelected(FEEDBACK);
            AnalyticsLogger.logCustomEvent("menu_fallback_contact_support_click", MParticle.EventType.Navigation);
        } else if (v.getId() == R.id.btnTryAgain) {
            FragmentActivity activity = getActivity();
            if (activity instanceof RiderActivity) {
                ((RiderActivity) activity).showConfigurationLoading();
                AnalyticsLogger.logCustomEvent("menu_fallback_retry_click", MParticle.EventType.Navigation);
                getRiderConfigRepository().onLoadingConfiguration();
            }
        } else if (v instanceof MenuItemView) {
            MenuItemView menuItemView = (MenuItemView) v;
            NavigationDrawerItem item = menuItemView.getNavigationDrawerItem();
            logger.info("Click on " + item);
            notifyItemSelected(item, menuItemView.getMenuItem());
            AnalyticsTracker.getInstance(getContext()).trackAnalyticsLog(new MenuItemClickAnalyticsLog(item));
        }
    }


    /**
     * On RESULT_OK the cropped image URI replaces selectedImageUri. updateUserPhoto runs in every
     * case, so otherwise it works with whatever URI was already selected.
     */
    private void handleCropResult(int resultCode, Intent data) {
        // Handle Crop Results
        CropImageView.CropResult result = new CropImageContract().parseResult(resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            selectedImageUri = result.getUriContent();
        } else if (resultCode == 204) {
            Toast.makeText(getContext(), result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            logger.error(result.getError().getMessage());
        }
        updateUserPhoto();
    }

    /**
     * For header and support taps, which have no metadata item, so the listener receives null as
     * the menuItem.
     */
    protected void onMenuItemSelected(NavigationDrawerItem navigationDrawerItem) {
        notifyItemSelected(navigationDrawerItem, null);
    }

    /**
     * The listener is null-checked because it is assigned only in onAttach.
     */
    protected void notifyItemSelected(NavigationDrawerItem navigationDrawerItem, MenuItem menuItem) {
        if (listener != null) {
            listener.onDrawerItemSelected(navigationDrawerItem, menuItem);
        }
    }

    /**
     * The profile name is formatted through the configuration repository and used both as header
     * text and as the start of the header's accessibility description. The attention icon shows
     * only when an email verification state exists and equals NOT_VERIFIED. A null response
     * changes nothing.
     */
    public void updateUserData(GetAccountResponse response) {
        logger.debug("setUserData response " + response);
        if (response != null) {
            RiderProfile profile = response.getRiderAccount().getRiderProfile();
            String username = PersonNameFormatter.formatUserName(getActivity(), getRiderConfigRepository(), profile.getName());
            userInfoView.setContentDescription(username + getString(R.string.talkback_account_screen));
            // Because the focus event is posted with a 300 ms delay, it is sent after this method
            // has set the new description and text.
            userInfoView.postDelayed(() -> sendAccessibilityFocusEvent(), 300);
            if (usernameView != null) {
                usernameView.setText(username);
            }

            if (response.getRiderAccount().getEmailVerificationState() != null
                    && VerificationState.NOT_VERIFIED.equals(response.getRiderAccount().getEmailVerificationState().getState())) {
                attentionIcon.setVisibility(View.VISIBLE);
            } else {
                attentionIcon.setVisibility(View.GONE);
            }
        }
    }

    private void sendAccessibilityFocusEvent() {
        userInfoView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailVerifiedEvent(AccountRefreshEvent event) {

        if (getContext() == null) {
            logger.error("Could not find Context");
            return;
        }

        GetAccountResponse response = accountData.getData().getValue();

        if (response != null && response.getRiderAccount().getEmailVerificationState() != null
                && VerificationState.NOT_VERIFIED.equals(response.getRiderAccount().getEmailVerificationState().getState())) {
            attentionIcon.setVisibility(View.VISIBLE);
        } else {
            attentionIcon.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInboxCountChange(InboxCountChangeEvent event) {
        if (hasInboxItem()) {
            int unreadCount = InboxBadgeUtil.getInboxCount();
            updateInboxBadge(unreadCount);
            logger.debug("INBOX_CHECK, setInboxBadge2 = " + unreadCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextJourneysCountChange(NextJourneysCountChangeEvent event) {
        logger.debug("Prescheduled rides badge count change. New value = " + event.getCount());
        updateNextJourneysBadge(event.getCount());
    }

    // Update MenuItemView badge with given unreadCount
    private void updateInboxBadge(int unreadCount) {
        MenuItemView inboxItemView = getMenuItemView(INBOX);
        if (inboxItemView != null) {
            // The title is rebuilt from the row's own label each time, so counts never stack. For
            // example, label "Inbox" with 3 unread shows "Inbox (3)" with the badge visible, and
            // with 0 shows "Inbox" with the badge gone.
            String inboxLabel = inboxItemView.getMenuItem().getLabel();
            inboxItemView.setBadgeVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            if (unreadCount > 0) {
                inboxItemView.setTitleText(String.format("%s (%s)", inboxLabel, unreadCount));
            } else {
                inboxItemView.setTitleText(inboxLabel);
            }
        }
    }

    // Update MenuItemView badge with given nextJourneyCount
    private void updateNextJourneysBadge(int nextJourneyCount) {
        MenuItemView nextJourneysItemView = getMenuItemView(SCHEDULED_RIDES);
        // The activity check guards the getString and getColor calls below while the fragment is
        // detached.
        if (nextJourneysItemView != null && getActivity() != null) {
            final String nextJourneyCountStr = String.valueOf(nextJourneyCount);

            // The badge text is still set when the count is 0; only its visibility changes.
            nextJourneysItemView.setBadgeVisibility(nextJourneyCount > 0 ? View.VISIBLE : View.GONE);
            Spannable title = new SpannableString(getString(R.string.menu_next_journeys_counter, nextJourneyCountStr));
            // The color span starts at index 1 and is as long as the count's digits, so it covers
            // the number only if menu_next_journeys_counter places it right after one leading
            // character. A count of 12 colors characters [1, 3).
            title.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(getActivity(), R.color.colorNotification)),
                    1, nextJourneyCountStr.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            nextJourneysItemView.setBadgeText(title);
        }
    }

    /**
     * Ignores null so callers can pass lookups for rows the metadata did not produce.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAccountResponse(GetAccountResponse response) {
        logger.debug("DrawerOptions: onGetAccountResponse.");
        if (response != null) {
            updateUserData(response);
            updateViaPassMenu(response);
            updateBillingMenu(response);
            updateConcessionMenu(response);
        }
    }

    /**
     * Visibility comes from the platform billing configuration, not from the response's contents.
     * The response only gates whether the check runs.
     */
    private void updateBillingMenu(GetAccountResponse response) {
        if (response != null) {
            logger.debug("DrawerOptions: onGetAccountResponse, update billing menu");
            setViewVisibility(getMenuItemView(BILLING),
                    PlatformConfigManager.BillingConfig.hasBillingAccount() ? VISIBLE : GONE);
        }
    }

    /**
     * Visible for any non-null response and hidden for null.
     */
    private void updateConcessionMenu(GetAccountResponse response) {
        MenuItemView menuItemView = getMenuItemView(CONCESSION_VISUALIZATION);
        if (response != null) {
            setViewVisibility(menuItemView, View.VISIBLE);
        } else {
            setViewVisibility(menuItemView, GONE);
        }
    }


    /**
     * The VIAPASS row shows when the response lists purchase options or the account has an active
     * subscription. The subscription check falls back to FALSE through resolveOrElse.
     */
    private void updateViaPassMenu(GetAccountResponse response) {

        MenuItemView viaPassMenuItemView = getMenuItemView(VIAPASS);

        if ((response != null && response.getSubscriptionPurchaseOptions() != null && !response.getSubscriptionPurchaseOptions().isEmpty()) ||
                ObjectUtils.resolveOrElse(() -> hasActiveSubscription(response), Boolean.FALSE)) {
            setViewVisibility(viaPassMenuItemView, View.VISIBLE);
            logger.debug("DrawerOptions: onGetAccountResponse, show viaPass menu");
            // Runs on AsyncTask's background executor because loadSubscriptionHeaderImages blocks
            // on each download.
            AsyncTask.execute(() -> loadSubscriptionHeaderImages(response));
        } else {
            logger.debug("DrawerOptions: onGetAccountResponse, hide viaPass menu");
            setViewVisibility(viaPassMenuItemView, View.GONE);
        }
    }

    private static Boolean hasActiveSubscription(GetAccountResponse response) {
        return response.getRiderAccount().getActiveSubscription() != null;
    }

    /**
     * Each non-empty header URL is submitted to Glide at the brand icon dimensions, and future.get
     * waits for it, so images load one after another. A failed or interrupted load is logged and
     * the loop moves on.
     */
    private void loadSubscriptionHeaderImages(GetAccountResponse response) {
        for (SubscriptionPurchaseOption option : response.getSubscriptionPurchaseOptions()) {
            if (!TextUtils.isEmpty(option.getHeaderImageUrl())) {
                Future future = Glide.with(getActivity())
                        .load(option.getHeaderImageUrl())
                        .submit(
                                getResources().getDimensionPixelSize(R.dimen.viapass_brand_icon_width),
                                getResources().getDimensionPixelSize(R.dimen.viapass_brand_icon_height)
                        );
                try {
                    future.get();
                } catch (InterruptedException | ExecutionException e) {
                    logger.error(e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null metadata goes to handleMissingMenu with menuLoaded false. An empty item list still
     * shows the menu area but also leaves menuLoaded false, so the next refreshMenu tries again.
     */
    private void buildMenu() {
        MenuMetadata menuMetadata = getRiderConfigRepository().getMenuMetadata();
        if (menuMetadata != null) {
            final List<MenuItemView> itemViews = new ArrayList<>();
            menuItemViews = new HashMap<>();
            final List<MenuItem> menuItems = menuMetadata.getMenuItems();

            if (!ListUtils.isEmpty(menuItems)) {
                for (MenuItem menuItem : menuItems) {
                    final String type = menuItem.getType();
                    final NavigationDrawerItem navigationDrawerItem = NavigationDrawerItem.convertType(type);
                    // Types that convertType cannot map are skipped with a warning and produce no
                    // row.
                    if (navigationDrawerItem == null) {
                        // unsupported or missing field!
                        logger.warning("Unsupported menu item: " + type);
                        continue;
                    } else if (NavigationDrawerItem.URL.equals(navigationDrawerItem) &&
                            TextUtils.isEmpty((String) ObjectUtils.resolveOrNull(() -> getActionUrl(menuItem)))) {
                        logger.warning("Unsupported menu item: " + type + ", missing url");
                        continue;
                    }

                    // create the actual view
                    final FragmentActivity activity = getActivity();
                    boolean isInbox = NavigationDrawerItem.INBOX.equals(navigationDrawerItem);
                    // The inbox gets its own view subclass and stays out of itemViews, so it can
                    // be placed first below.
                    MenuItemView v = isInbox
                            ? new InboxMenuItemView(activity)
                            : new MenuItemView(activity);
                    v.bind(menuItem, navigationDrawerItem, activity, getRiderConfigRepository());
                    riderConfigRepository.setToolbarTitle(menuItem, navigationDrawerItem);
                    v.setOnClickListener(this);
                    // Every kept item goes into the map, including the inbox, which is what later
                    // badge and visibility lookups use.
                    menuItemViews.put(navigationDrawerItem, v);
                    if (!isInbox) {
                        itemViews.add(v);
                    }
                }

                // Clearing first makes a rebuild replace earlier rows instead of appending to
                // them. The result is inbox first, then the other rows in metadata order.
                buttonsContainer.removeAllViews();
                addMenuItemView(getMenuItemView(INBOX), buttonsContainer);
                // actually add all views
                for (MenuItemView v : itemViews) {
                    buttonsContainer.addView(v);
                    v.refresh();
                }
                menuLoaded = true; // was able to build the menu!
            } else {
                logger.error("Missing menu items");
                menuLoaded = false;
            }
            showMenuContent();
        } else {
            handleMissingMenu();
            menuLoaded = false;
        }
    }

    /**
     * Refreshes existing rows, rebuilds only if the last build did not finish with items, then
     * re-evaluates scheduled-rides visibility, which depends on toggles and configuration that may
     * have changed.
     */
    public void refreshMenu() {
        refreshMenuItems();
        if (!menuLoaded) {
            buildMenu();
        }
        updateScheduledRidesMenu();
    }

    private void refreshMenuItems() {
        MenuRefreshController.getInstance().refresh();

        // With no rows built, only the controller refresh above runs.
        if (menuItemViews == null || menuItemViews.isEmpty()) {
            return;
        }

        for (MenuItemView menuItemView : menuItemViews.values()) {
            if (menuItemView != null) {
                menuItemView.refresh();
            }
        }
    }

    /**
     * Resolves the selected URI to a file path, stores it against the logged-in user's id, and
     * shows it circle-cropped. It returns without change when the path is empty or no credentials
     * are stored.
     */
    private void updateUserPhoto() {
        String file = ImagePickerUtil.getImagePath(getActivity(), selectedImageUri);
        if (TextUtils.isEmpty(file)) {
            return;
        }

        CredentialsRepository credentialsRepository = getCredentialsRepository();
        if (credentialsRepository == null
                || credentialsRepository.getCredentials() == null
                || credentialsRepository.getCredentials().get() == null) {
            return;
        }

        long userId = getCredentialsRepository().getCredentials().get().getId();
        userPhotoRepository.add(new SerializableUserPhoto(userId, file));

        // Glide is bound to the application context rather than this fragment, so the load is not
        // tied to the fragment's lifecycle.
        Glide.with(ViaRiderApplication.getInstance())
                .load(file)
                .placeholder(R.drawable.ic_default_user_icon)
                .dontAnimate()
                .circleCrop()
                .into(profilePhotoView);
    }

    /**
     * Throws if the item has no action data, so buildMenu calls it only inside resolveOrNull.
     */
    private static String getActionUrl(MenuItem menuItem) {
        return menuItem.getActionData().getUrl();
    }

    /**
     * Picks between the two missing-metadata states: a final error once configuration has failed,
     * otherwise the loading skeleton.
     */
    private void handleMissingMenu() {
        if (getRiderConfigRepository().isConfigurationFailed()) {
            showMenuError();
        } else {
            showMenuRetrying();
        }
    }

    private void showMenuError() {
        logger.error("Missing menu metadata and finished retries");
        errorView.setVisibility(VISIBLE);
        skeletonView.stopLoading();
        rootContainer.setVisibility(GONE);
    }

    private void showMenuRetrying() {
        logger.error("Missing menu metadata but keep retrying");
        errorView.setVisibility(GONE);
        skeletonView.startLoading();
        rootContainer.setVisibility(GONE);
    }

    /**
     * Compares against the previous state before overwriting it. LOADING followed by LOADED logs
     * success, and LOADING followed by FAILED logs fail; any other pair logs nothing.
     */
    private void onMenuViewStateChanged(LocalRiderConfigurationRepository.MenuViewState state) {
        logger.debug("menuViewState: " + state);

        if (LocalRiderConfigurationRepository.MenuViewState.LOADING.equals(menuViewState)) {
            if (LocalRiderConfigurationRepository.MenuViewState.LOADED.equals(state))
                AnalyticsTracker.getInstance(getContext()).trackAnalyticsLog(new MenuResultAnalyticsLog("success"));
            else if (LocalRiderConfigurationRepository.MenuViewState.FAILED.equals(state))
                AnalyticsTracker.getInstance(getContext()).trackAnalyticsLog(new MenuResultAnalyticsLog("fail"));
        }

        menuViewState = state;
        // When a menu exists, it is rebuilt if no build has succeeded yet or the state is CHANGED,
        // and otherwise just shown. Without a menu, FAILED shows the error and LOADING the
        // skeleton, while other states leave the view unchanged.
        if (riderConfigRepository.isMenuExists()) {
            if (menuLoaded && !LocalRiderConfigurationRepository.MenuViewState.CHANGED.equals(state)) {
                showMenuContent();
            } else {
                buildMenu();
            }
        } else if (LocalRiderConfigurationRepository.MenuViewState.FAILED.equals(state)) {
            showMenuError();
        } else if (LocalRiderConfigurationRepository.MenuViewState.LOADING.equals(state)) {
            showMenuRetrying();
        }
    }

    /**
     * Visible if the prescheduling toggle is on or the rider configuration's showNextRides is
     * TRUE. A null from the configuration counts as not shown, and FALSE is the resolveOrElse
     * fallback.
     */
    private void updateScheduledRidesMenu() {
        MenuItemView nextJourneysMenuItemView = getMenuItemView(SCHEDULED_RIDES);
        if (nextJourneysMenuItemView != null) {
            final boolean preschedulingFeatureEnabled = featureToggleRepository.allowPreschedulingRides();
            final Boolean showNextRides = ObjectUtils.resolveOrElse(this::getShowNextRides, Boolean.FALSE);
            setViewVisibility(nextJourneysMenuItemView, preschedulingFeatureEnabled || Boolean.TRUE.equals(showNextRides)
                    ? VISIBLE : GONE);
        }
    }

    private Boolean getShowNextRides() {
        return LocalRiderConfigurationRepository.getInstance(getContext()).getRiderConfiguration().getShowNextRides();
    }

    /**
     * Recreates the photo repository and reapplies the cached account to the header first. With
     * credentials present, it shows the stored photo with the selected border color, or the
     * default icon with the unselected border; with no credentials it cleans up bitmaps through
     * the host activity.
     */
    private void loadUserPhoto() {
        userPhotoRepository = new UserPhotoRepository(getActivity());
        updateUserData(accountData.getData().getValue());
        Optional<WhoAmI> loginParamsOptional = getCredentialsRepository().getCredentials();

        if (loginParamsOptional.isPresent()) {
            long userId = loginParamsOptional.get().getId();
            SerializableUserPhoto photoUser = userPhotoRepository.getUserPhotoById(userId);

            if (photoUser != null && !TextUtils.isEmpty(photoUser.getPath())) {
                Glide.with(ViaRiderApplication.getInstance())
                        .load(photoUser.getPath())
                        .placeholder(R.drawable.ic_default_user_icon)
                        .dontAnimate()
                        .circleCrop()
                        .into(profilePhotoView);
                profilePhotoView.setBorderColor(ContextCompat.getColor(getActivity(), R.color.profile_photo_selected_bg_color));
            } else {
                profilePhotoView.setImageResource(R.drawable.ic_default_user_icon);
                profilePhotoView.setBorderColor(ContextCompat.getColor(getActivity(), R.color.profile_photo_unselected_bg_color));
            }
        } else {
            FragmentActivity activity = getActivity();
            BitmapUtils.cleanupBitmaps((RiderActivity) activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Photo and menu are refreshed on every resume, so changes made while the fragment was
        // paused appear when it comes back.
        loadUserPhoto();
        refreshMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null URI is saved, as a string under selected_image.
        if (selectedImageUri != null) {
            outState.putString("selected_image", selectedImageUri.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped before the switch.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 11 restarts image selection with the URI already held, request 10 first
            // takes the URI from the returned intent, and request 203 hands the result to
            // handleCropResult. Other codes are ignored.
            case 11:
                ImagePickerUtil.startImageSelection(getActivity(), selectedImageUri, imagePickerCallback);
                break;
            case 10:
                selectedImageUri = data.getData();
                ImagePickerUtil.startImageSelection(getActivity(), selectedImageUri, imagePickerCallback);
                break;
            case 203:
                handleCropResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Using the view lifecycle owner removes the observer when the view is destroyed, and a
        // new view registers a new one. This relies on onAttach having set riderConfigRepository.
        riderConfigRepository.getMenuViewState().observe(getViewLifecycleOwner(), this::onMenuViewStateChanged);
    }
}
