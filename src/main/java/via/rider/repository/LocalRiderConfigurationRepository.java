/*
 * Keeps the rider configuration response in a cache and serves its parts, such as menu metadata,
 * app configuration, agreements and legal links, through getters that return null or a fallback
 * when nothing is cached. An encrypted SharedPreferences file holds secondary values: toolbar
 * titles, a sub-service override, and fallback menu metadata, splash metadata and links. Almost
 * every getter re-reads the cache through getRiderConfiguration, so a save becomes visible at
 * once. Menu loading progress is published as a MenuViewState LiveData, moved by the constructor,
 * onLoadingConfiguration, onConfigurationReceived and onAllRetriesFailed. save stores a new
 * response, refreshes the pickup-first setting and then notifies the registered listeners.
 */
package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.reflect.TypeToken;
import com.zendesk.util.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import via.rider.ViaRiderModuleEntryPoint;
import via.rider.features.consent_manager.mapper.ConsentTypeMapper;
import via.rider.features.consent_manager.model.RiderConfigurationConsentType;
import via.rider.features.splash.usecase.cache.CacheEntryPoint;
import via.rider.features.splash.usecase.cache.RiderConfigurationCache;
import via.rider.frontend.entity.ride.recurring.DisplayStatusInfo;
import via.rider.frontend.entity.rider.ApiConfig;
import via.rider.frontend.entity.rider.configurations.AgreementsConfigurations;
import via.rider.frontend.entity.rider.configurations.AppConfigurationMap;
import via.rider.frontend.entity.rider.configurations.ConfigurationAnnouncements;
import via.rider.frontend.entity.rider.configurations.ContactSupportConfigurations;
import via.rider.frontend.entity.rider.configurations.FlexityConfiguration;
import via.rider.frontend.entity.rider.configurations.PhoneVerificationConfigurations;
import via.rider.frontend.entity.rider.configurations.SignUpConfigurations;
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.frontend.entity.rider.dynamicmenu.MenuMetadata;
import via.rider.frontend.entity.splash.SplashMetaData;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.managers.SettingsManager;
import via.rider.model.NavigationDrawerItem;
import via.rider.repository.storage.SimpleCache;

/**
 * The preference file is named by RIDER_CONFIGURATION_PREFS and is opened encrypted through the
 * initSharedPreferences override below; getString, setString, getLong and getObject all work on
 * that file.
 */
public class LocalRiderConfigurationRepository extends BaseEncryptedRepository {

	private static final ViaLogger LOGGER = ViaLogger.getLogger(LocalRiderConfigurationRepository.class);

	/**
	 * Public preference keys. getToolbarTitle reads a stored title by any such key and returns
	 * null when none was saved.
	 */
	public static final String    BILLING_TOOLBAR_TITLE               = "via.rider.repository.BILLING_TOOLBAR_TITLE";
	public static final String    PROMO_CODES_TOOLBAR_TITLE           = "via.rider.repository.PROMO_CODES_TOOLBAR_TITLE";
	public static final String    SCAN_TICKET_TOOLBAR_TITLE           = "via.rider.repository.SCAN_TICKET_TOOLBAR_TITLE";
	public static final String    ADD_WEB_TICKETS_TOOLBAR_TITLE       = "via.rider.repository.ADD_WEB_TICKETS_TOOLBAR_TITLE";
	public static final String    WEB_TICKETS_TOOLBAR_TITLE           = "via.rider.repository.WEB_TICKETS_TOOLBAR_TITLE";
	public static final String    TICKETS_TOOLBAR_TITLE               = "via.rider.repository.TICKETS_TOOLBAR_TITLE";
	public static final String    VIAPASS_TOOLBAR_TITLE               = "via.rider.repository.VIAPASS_TOOLBAR_TITLE";
	public static final String    FAVORITES_TOOLBAR_TITLE             = "via.rider.repository.FAVORITES_TOOLBAR_TITLE";
	public static final String    SHARE_TOOLBAR_TITLE                 = "via.rider.repository.SHARE_TOOLBAR_TITLE";
	public static final String    HISTORY_TOOLBAR_TITLE               = "via.rider.repository.HISTORY_TOOLBAR_TITLE";
	public static final String    MY_NEXT_JOURNEYS_TOOLBAR_TITLE      = "via.rider.repository.MY_NEXT_JOURNEYS_TOOLBAR_TITLE";
	public static final String    HELP_CENTER_TOOLBAR_TITLE           = "via.rider.repository.HELP_CENTER_TOOLBAR_TITLE";
	public static final String    INBOX_TOOLBAR_TITLE                 = "via.rider.repository.INBOX_TOOLBAR_TITLE";
	public static final String    CONCESSIONS_TOOLBAR_TITLE           = "via.rider.repository.CONCESSIONS_TOOLBAR_TITLE";
	public static final String    RIDE_CREDIT_TOOLBAR_TITLE           = "via.rider.repository.RIDE_CREDIT_TOOLBAR_TITLE";
	public static final String    PURCHASE_WEB_TICKETS_TOOLBAR_TITLE  = "via.rider.repository.PURCHASE_WEB_TICKETS_TOOLBAR_TITLE";
	/**
	 * Written by setSubServiceOverrideFromDevSettings as a plain preference string.
	 */
	public static final String    DEVELOPER_SETTINGS_SUB_SERVICE      = "via.rider.repository.DEVELOPER_SETTINGS_SUB_SERVICE";

	/**
	 * Name of the encrypted preference file, passed to the base constructor.
	 */
	private static final String RIDER_CONFIGURATION_PREFS                             = "via.rider.repository.RIDER_CONFIGURATION_PREFS";
	private static final String RIDER_CONFIGURATION_LOCALE                            = "via.rider.repository.RIDER_CONFIGURATION_LOCALE";
	/**
	 * Read through getObject only when no configuration is cached, by getMenuMetadata and
	 * getSplashMetaData respectively.
	 */
	private static final String RIDER_CONFIGURATION_MENU_METADATA                     = "via.rider.repository.RIDER_CONFIGURATION_MENU_METADATA";
	private static final String RIDER_CONFIGURATION_SPLASH_METADATA                   = "via.rider.repository.RIDER_CONFIGURATION_SPLASH_METADATA";
	/**
	 * Link keys are the middle step of each link getter: configured link first, then this stored
	 * value, then the default template.
	 */
	private static final String RIDER_CONFIGURATION_TERMS_OF_USE_LINK                 = "via.rider.repository.RIDER_CONFIGURATION_TERMS_OF_USE_LINK";
	private static final String RIDER_CONFIGURATION_PRIVACY_POLICY_LINK               = "via.rider.repository.RIDER_CONFIGURATION_PRIVACY_POLICY_LINK";
	private static final String RIDER_CONFIGURATION_MENU_METADATA_TIMESTAMP           = "via.rider.repository.RIDER_CONFIGURATION_MENU_METADATA_TIMESTAMP";
	private static final String RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK    = "via.rider.repository.RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK";
	private static final String RIDER_CONFIGURATION_FAQ_LINK                          = "via.rider.repository.RIDER_CONFIGURATION_FAQ_LINK";
	private static final String RIDER_CONFIGURATION_CONSENT_TYPES                     = "via.rider.repository.RIDER_CONFIGURATION_CONSENT_TYPES";

	/**
	 * Used by clearMenuMetadataIfTooOld; a timestamp 121 days old exceeds 120 days in milliseconds
	 * and clears the menu, while one 119 days old is kept.
	 */
	private static final int    RIDER_CONFIGURATION_MENU_METADATA_CLEANUP_THRESHOLD_IN_DAYS = 120;
	/**
	 * Each %s is filled with SettingsManager.getBaseUrl() by the matching link getter when neither
	 * the configuration nor the preferences supply a link.
	 */
	public static final String DEFAULT_SUBSCRIPTION_TERMS_OF_SERVICE_URL = "%s/account/rider/legal/subscription/get";
	public static final String DEFAULT_TERMS_OF_USE_URL                  = "%s/account/rider/legal/terms/get";
	public static final String DEFAULT_PRIVACY_POLICY_URL                = "%s/account/rider/legal/privacy/get";
	public static final String DEFAULT_RIDER_FAQ_URL                     = "%s/account/rider/faq/get";

	/**
	 * Set lazily under the class lock in getInstance.
	 */
	private static LocalRiderConfigurationRepository sInstance;

	/**
	 * Holds the whole configuration response; getRiderConfiguration reads it back and isValid uses
	 * its last save time.
	 */
	private final RiderConfigurationCache                cache;
	private final CredentialsRepository                  mCredentialsRepository;
	private final SettingsManager                        mSettingsManager;
	private final ObjectMapper                           mObjectMapper;
	/**
	 * Updated only with postValue, so getValue in isConfigurationFailed and
	 * onConfigurationReceived keeps returning the previous state until the main thread delivers
	 * the posted one.
	 */
	private       MutableLiveData<MenuViewState>         mMenuViewState                    = new MutableLiveData<>();
	private       HashMap<String, ApiConfig>             mApisConfigMap;
	private       GetRiderConfigurationResponse          mLastResponse;
	private       boolean                                isRiderConfigurationResponseSaved;
	/**
	 * save iterates over a copy of this list, so a listener may remove itself inside onUpdate
	 * without breaking the loop.
	 */
	private       List<RiderConfigurationUpdateListener> mListeners                        = new ArrayList<>();
	private       SimpleCache<String, Map<String, FlexityConfiguration>> flexityConfigurationCache = new SimpleCache<>();

	/**
	 * The response has no setter for menu metadata, so a new response is built that copies every
	 * other field and swaps in menuMetadata; the arguments must keep the constructor's order.
	 * Passing null removes the menu. Nothing is written when no configuration is cached.
	 */
	private void cacheMenuMetaData(MenuMetadata menuMetadata) {
		if (getRiderConfiguration() == null ) {
			return;
		}
		GetRiderConfigurationResponse riderConfiguration = getRiderConfiguration();

		GetRiderConfigurationResponse response = new GetRiderConfigurationResponse(
				riderConfiguration.getUUID(),
				riderConfiguration.getLinks(),
				riderConfiguration.getIntegrations(),
				riderConfiguration.getAppConfigurationMap(),
				menuMetadata,
				riderConfiguration.getLoginConfigurations(),
				riderConfiguration.getShowNextRides(),
				riderConfiguration.getSignUpConfigurations(),
				riderConfiguration.getAgreementsConfigurations(),
				riderConfiguration.getPhoneVerificationConfigurations(),
				riderConfiguration.getConsentTypes(),
				riderConfiguration.getContactSupportConfigurations(),
				riderConfiguration.getConfigurationAnnouncements(),
				riderConfiguration.getShowSubServiceSelector(),
				riderConfiguration.getFlexityConfigurationsPerSubService(),
				riderConfiguration.getPaymentProviderPublicConfigs(),
				riderConfiguration.getPartnerName(),
				riderConfiguration.getStripeAccountId()
		);

		cache.save(response);
	}

	/**
	 * A stored timestamp of 0, the default when none exists, skips the check. For example, a
	 * timestamp 130 days in the past gives a difference above 120 days, so the cached menu
	 * metadata is replaced with null.
	 */
	private void clearMenuMetadataIfTooOld() {
		long lastCacheTimestampMillis = getLong(RIDER_CONFIGURATION_MENU_METADATA_TIMESTAMP, 0L);
		long nowMillis = System.currentTimeMillis();

		if( lastCacheTimestampMillis > 0L && nowMillis - lastCacheTimestampMillis > TimeUnit.DAYS.toMillis(RIDER_CONFIGURATION_MENU_METADATA_CLEANUP_THRESHOLD_IN_DAYS)) {
			LOGGER.info( "Menu metadata it too old, we need to clear it from our shared preferences" );
			cacheMenuMetaData(null);
		}
	}

	/**
	 * cache must be assigned before clearMenuMetadataIfTooOld and isMenuExists run, because both
	 * read through it. The initial state is LOADED when a non-empty menu survives the age check,
	 * otherwise LOADING.
	 */
	public LocalRiderConfigurationRepository(final Context context) {
		super(context, RIDER_CONFIGURATION_PREFS);
		cache = CacheEntryPoint.get(context);
		mCredentialsRepository = new CredentialsRepository(context);
		mSettingsManager = SettingsManager.getInstance(context);
		mObjectMapper = ViaRiderModuleEntryPoint.getForContext(context).getObjectMapper();

		clearMenuMetadataIfTooOld();

		if (isMenuExists()) {
			onConfigurationFetched();
		} else {
			mMenuViewState.postValue(MenuViewState.LOADING);
		}
	}

	/**
	 * Returns one shared instance, taken from LocalRiderConfigurationRepositoryEntrypoint on the
	 * first call; synchronized keeps concurrent first calls from replacing each other's result.
	 */
	public static synchronized LocalRiderConfigurationRepository getInstance(final Context context) {
		if (sInstance == null) {
			sInstance = LocalRiderConfigurationRepositoryEntrypoint.get();
		}
		return sInstance;
	}

	/**
	 * True when any menu item's type converts to the requested drawer item. resolveOrNull turns
	 * missing configuration or metadata into null, which yields false, and so does an empty list.
	 */
	private boolean isFeatureEnabled(final NavigationDrawerItem navigationDrawerItem) {
		List<MenuItem> menuItemList = ObjectUtils.resolveOrNull(() -> getMenuMetadata().getMenuItems());
		if (menuItemList != null) {
			if (!menuItemList.isEmpty()) {
				for (MenuItem menuItem : menuItemList) {
					final NavigationDrawerItem item = NavigationDrawerItem.convertType(menuItem.getType());
					if (navigationDrawerItem.equals(item)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void onConfigurationFetched() {
		mMenuViewState.postValue(MenuViewState.LOADED);
	}

	public void addListener(final RiderConfigurationUpdateListener listener) {
		mListeners.add(listener);
	}

	/**
	 * Stores the inverse of the server flag; with no app configuration map or no flag,
	 * pickup-first is treated as disabled.
	 */
	public void checkIfPickupFirstEnabled() {
		AppConfigurationMap appConfigurationMap = getAppConfigurationMap();
		if(appConfigurationMap != null && appConfigurationMap.getPickupFirstEnable() != null ) {
			mSettingsManager.setPickupFirstDisabled(!appConfigurationMap.getPickupFirstEnable());
		} else {
			mSettingsManager.setPickupFirstDisabled(true); // default is true
		}
	}

	/**
	 * Clears the in-memory response and the configuration cache before the base class drops the
	 * preferences, so no getter can fall back to a stale cached response.
	 */
	@Override
	public void drop() {
		mLastResponse = null;
		cache.clear();
		super.drop();
	}

	@Nullable
	public AgreementsConfigurations getAgreementsConfigurations() {
		if (getRiderConfiguration() == null) {
			return null;
		}
		return getRiderConfiguration().getAgreementsConfigurations();
	}

	/**
	 * Returns null when the map is absent or has no entry for key.
	 */
	public ApiConfig getApisConfig(final String key) {
		getAppConfigurationMap();
		return mApisConfigMap != null && mApisConfigMap.containsKey(key) ? mApisConfigMap.get(key) : null;
	}

	@Nullable
	public AppConfigurationMap getAppConfigurationMap() {
		if (getRiderConfiguration() == null) {
			return null;
		}
		return getRiderConfiguration().getAppConfigurationMap();
	}

	@Nullable
	public ContactSupportConfigurations getContactSupportConfigurations() {
		if (getRiderConfiguration() == null) {
			return null;
		}
		return getRiderConfiguration().getContactSupportConfigurations();
	}

	/**
	 * Builds a map from status type to its info. Null entries and null types are skipped, and a
	 * later entry with the same type overwrites an earlier one. Any entry with an empty color
	 * empties the map and stops the scan: for [A with color, B with no color, C with color] the
	 * result is empty, not {A}.
	 */
	@NonNull
	public HashMap<String, DisplayStatusInfo> getDisplayStatusMap() {
		HashMap<String, DisplayStatusInfo> statusMap = new HashMap<>();
		List<DisplayStatusInfo> displayStatusInfoList = ObjectUtils.resolveOrNull(() -> getAppConfigurationMap().getDisplayStatusInfoList());
		if (!ListUtils.isEmpty(displayStatusInfoList)) {
			for (DisplayStatusInfo displayStatusInfo : displayStatusInfoList) {
				if (displayStatusInfo != null) {
					String key = displayStatusInfo.getType();
					if(TextUtils.isEmpty(displayStatusInfo.getColor())) {
						statusMap.clear();
						break;
					}

					if (key != null) {
						statusMap.put(key, displayStatusInfo);
					}
				}
			}
		}

		return statusMap;
	}

	/**
	 * Between the configured link and the default there is a stored preference value, used when
	 * the configuration has no usable link.
	 */
	public String getFaqLink() {
		// link received in the rider configuration takes precedence, if it doesn't exist we will use the default url
		if (getRiderConfiguration() != null && getRiderConfiguration().getLinks() != null && !g.e(getRiderConfiguration().getLinks().getFaqLink())) {
			return getRiderConfiguration().getLinks().getFaqLink();
		}
		return getString(RIDER_CONFIGURATION_FAQ_LINK, String.format(DEFAULT_RIDER_FAQ_URL, mSettingsManager.getBaseUrl()));
	}

	@Nullable
	public Map<String, FlexityConfiguration> getFlexityConfigurationsPerSubService() {
		if (getRiderConfiguration() == null) {
			return null;
		}
		return getRiderConfiguration().getFlexityConfigurationsPerSubService();
	}

	/**
	 * Returns the raw type strings in menu order; an empty list, never null, when there is no
	 * metadata or no items.
	 */
	public List<String> getMenuItemList() {
		List<String> menuItemList = new ArrayList<>();
		final MenuMetadata menuMetaData = getMenuMetadata();

		if (menuMetaData != null) {
			final List<MenuItem> menuItems = menuMetaData.getMenuItems();
			if (menuItems != null && !menuItems.isEmpty()) {
				for (MenuItem item : menuItems) {
					menuItemList.add(item.getType());
				}
			}
		}

		return menuItemList;
	}

	/**
	 * When a configuration is cached, its menu metadata is returned even if null; the preference
	 * copy is used only when no configuration exists.
	 */
	@Nullable
	public MenuMetadata getMenuMetadata() {
		if (getRiderConfiguration() == null) {
			return getObject(RIDER_CONFIGURATION_MENU_METADATA, MenuMetadata.class);
		}
		return getRiderConfiguration().getMenuMetadata();
	}

	/**
	 * No metadata gives "loading" unless the state is FAILED, then "failed_no_menu_items";
	 * metadata with a null or empty item list also gives "failed_no_menu_items"; otherwise
	 * "loaded".
	 */
	public String getMenuStateForAnalytics() {
		MenuMetadata menuMetaData = getMenuMetadata();
		if (menuMetaData == null) {
			return (!isConfigurationFailed()) ?  "loading" : "failed_no_menu_items";
		}

		final List<MenuItem> menuItems = menuMetaData.getMenuItems();
		if (menuItems == null || menuItems.isEmpty()) {
			return "failed_no_menu_items";
		}
		return "loaded";
	}

	public MutableLiveData<MenuViewState> getMenuViewState() {
		return mMenuViewState;
	}

	@Nullable
	public String getPartnerLegalPaymentName() {
		GetRiderConfigurationResponse riderConfiguration = getRiderConfiguration();
		if (riderConfiguration == null || riderConfiguration.getPartnerName() == null) {
			return null;
		}

		return riderConfiguration.getPartnerName();
	}

	@Nullable
	public PhoneVerificationConfigurations getPhoneVerificationConfigurations() {
		if (getRiderConfiguration() == null) {
			return null;
		}
		return getRiderConfiguration().getPhoneVerificationConfigurations();
	}

	/**
	 * Same precedence as getFaqLink: configured link, then stored preference, then the default
	 * template with the base URL.
	 */
	public String getPrivacyPolicyLink() {
		// link received in the rider configuration takes precedence, if it doesn't exist we will use the default url
		if (getRiderConfiguration() != null && getRiderConfiguration().getLinks() != null && !g.e(getRiderConfiguration().getLinks().getPrivacyPolicyLink())) {
			return getRiderConfiguration().getLinks().getPrivacyPolicyLink();
		}
		return getString(RIDER_CONFIGURATION_PRIVACY_POLICY_LINK, String.format(DEFAULT_PRIVACY_POLICY_URL, mSettingsManager.getBaseUrl()));
	}

	@Nullable
	public GetRiderConfigurationResponse getRiderConfiguration() { return cache.get(new TypeToken<GetRiderConfigurationResponse>() {}); }

	public ConfigurationAnnouncements getRiderConfigurationAnnouncements() {
		if (getRiderConfiguration() == null) {
			return null;
		}
		return getRiderConfiguration().getConfigurationAnnouncements();
	}

	/**
	 * Null when nothing is cached; otherwise the response's consent types are converted by
	 * ConsentTypeMapper.
	 */
	@Nullable
	public RiderConfigurationConsentType getRiderConfigurationConsentType() {
		if (getRiderConfiguration() == null) {
			return null;
		}

		return ConsentTypeMapper.map(getRiderConfiguration().getConsentTypes());
	}

	/**
	 * Returns false rather than null when no configuration is cached; otherwise the response's own
	 * value, which may be null.
	 */
	@Nullable
	public Boolean getShowSubServiceSelector() {
		if (getRiderConfiguration() == null) {
			return false;
		}
		return getRiderConfiguration().getShowSubServiceSelector();
	}

	@Nullable
	public SignUpConfigurations getSignUpConfigurations() {
		if (getRiderConfiguration() == null) {
			return null;
		}
		return getRiderConfiguration().getSignUpConfigurations();
	}

	/**
	 * Prefers splash metadata from the cached app configuration map and falls back to the stored
	 * preference object only when the configuration or its map is missing.
	 */
	public SplashMetaData getSplashMetaData() {
		if (getRiderConfiguration() != null && getRiderConfiguration().getAppConfigurationMap() != null) {
			return getRiderConfiguration().getAppConfigurationMap().getSplashMetaData();
		}
		return getObject(RIDER_CONFIGURATION_SPLASH_METADATA, SplashMetaData.class);
	}

	/**
	 * Same precedence as the other link getters, ending with the subscription terms template.
	 */
	public String getSubscriptionTermsOfUseLink() {
		// link received in the rider configuration takes precedence, if it doesn't exist we will use the default url
		if (getRiderConfiguration() != null && getRiderConfiguration().getLinks() != null && !g.e(getRiderConfiguration().getLinks().getSubscriptionTermsOfUseLink())) {
			return getRiderConfiguration().getLinks().getSubscriptionTermsOfUseLink();
		}
		return getString(RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK, String.format(DEFAULT_SUBSCRIPTION_TERMS_OF_SERVICE_URL, mSettingsManager.getBaseUrl()));
	}

	/**
	 * Same precedence as the other link getters, ending with the terms of use template.
	 */
	public String getTermsOfUseLink() {
		// link received in the rider configuration takes precedence, if it doesn't exist we will use the default url
		if (getRiderConfiguration() != null && getRiderConfiguration().getLinks() != null && !g.e(getRiderConfiguration().getLinks().getTermsOfUseLink())) {
			return getRiderConfiguration().getLinks().getTermsOfUseLink();
		}
		return getString(RIDER_CONFIGURATION_TERMS_OF_USE_LINK, String.format(DEFAULT_TERMS_OF_USE_URL, mSettingsManager.getBaseUrl()));
	}

	public String getToolbarTitle(final String keyString) {
		return getString(keyString, null);
	}

	@Override
	protected SharedPreferences initSharedPreferences(@NonNull @NotNull Context context, @NonNull @NotNull String name) {
		return initEncryptedPreferences(context, name);
	}

	/**
	 * FAILED is posted only by onAllRetriesFailed and by onConfigurationReceived when no menu
	 * exists.
	 */
	public boolean isConfigurationFailed() {
		return MenuViewState.FAILED.equals(mMenuViewState.getValue());
	}

	public boolean isContactUsEnabled() {
		return isFeatureEnabled(NavigationDrawerItem.CONTACT_US);
	}

	public boolean isFreeRidesEnabled() {
		return isFeatureEnabled(NavigationDrawerItem.FREE_RIDES);
	}

	public boolean isHelpCenterEnabled() {
		return isFeatureEnabled(NavigationDrawerItem.HELP_CENTER);
	}

	public boolean isInboxEnabled() {
		return isFeatureEnabled(NavigationDrawerItem.INBOX);
	}

	public boolean isMenuExists() {
		// resolveOrElse maps missing configuration, metadata or item list to false; only a
		// non-empty item list gives true.
		return ObjectUtils.resolveOrElse(() -> !getMenuMetadata().getMenuItems().isEmpty(), Boolean.FALSE);
	}

	public boolean isReferFriendsEnabled() {
		return isFeatureEnabled(NavigationDrawerItem.SHARE);
	}

	public boolean isRideCreditEnabled() {
		return isFeatureEnabled(NavigationDrawerItem.RIDE_CREDIT);
	}

	/**
	 * True when the cache was saved at most one day ago; a save 25 hours ago makes it false.
	 */
	public boolean isValid() {
		return System.currentTimeMillis() - cache.getLastSavedTimeMillis() <= TimeUnit.DAYS.toMillis(1);
	}

	public void onAllRetriesFailed() {
		mMenuViewState.postValue(MenuViewState.FAILED);
	}

	/**
	 * With a menu present, a CHANGED state is left as it is and any other state becomes LOADED;
	 * with no menu the state becomes FAILED.
	 */
	public void onConfigurationReceived() {
		if (isMenuExists()) {
			if (!MenuViewState.CHANGED.equals(mMenuViewState.getValue())) {
				mMenuViewState.postValue(MenuViewState.LOADED);
			}
		} else {
			mMenuViewState.postValue(MenuViewState.FAILED);
		}
	}

	public void onLoadingConfiguration() {
		mMenuViewState.postValue(MenuViewState.LOADING);
	}

	/**
	 * Resets the saved flag only; the cached configuration stays until drop is called.
	 */
	public void onLogout() {
		isRiderConfigurationResponseSaved = false;
	}

	public void removeListener(final RiderConfigurationUpdateListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * The cache is written first so that checkIfPickupFirstEnabled and every listener see the new
	 * response when they read it back.
	 */
	public void save(@NonNull GetRiderConfigurationResponse riderConfigurationResponse) {
		cache.save(riderConfigurationResponse);
		checkIfPickupFirstEnabled();
		for (RiderConfigurationUpdateListener listener : new ArrayList<>(mListeners)) {
			listener.onUpdate();
		}
	}

	public void setSubServiceOverrideFromDevSettings(String subService) {
		setString(DEVELOPER_SETTINGS_SUB_SERVICE, subService);
	}

	/**
	 * Stores the item's label under the drawer item's title key only when both are non-empty, so
	 * an existing title is never replaced with an empty one.
	 */
	public void setToolbarTitle(final MenuItem menuItem, final NavigationDrawerItem navigationDrawerItem) {
		final String prefKey = navigationDrawerItem.getTitlePrefKey();
		final String menuItemLabel = menuItem.getLabel();
		if (!TextUtils.isEmpty(prefKey) && !TextUtils.isEmpty(menuItemLabel)) {
			setString(prefKey, menuItemLabel);
		}
	}

	/**
	 * CHANGED is never posted by this class; onConfigurationReceived only preserves it.
	 */
	public enum MenuViewState {
		LOADED,
		FAILED,
		LOADING,
		CHANGED
	}

	/**
	 * Called from save after the new response is cached and the pickup-first setting is updated.
	 */
	public interface RiderConfigurationUpdateListener {
		void onUpdate();
	}
}
