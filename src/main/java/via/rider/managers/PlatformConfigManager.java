/*
 * Exposes feature flags, icon resources and map defaults read from a config.json asset bundled
 * with the app. getConfigurations parses the asset with Jackson on first use and caches the result
 * in a static field; each nested config class calls it and then walks getFeatures() to one feature
 * section. When the asset is empty or fails to parse, the cache stays null and each getter returns
 * its own fallback. Most flags then read false, but autorenew, the marketing opt-in default,
 * marketing opt-out and three frameworks read true. Icon getters turn configured names into
 * drawable ids at call time.
 */
package via.rider.managers;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import isleofman.rider.R;

import java.io.IOException;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountStore;
import via.rider.configurations.ClusterZoomConfig;
import via.rider.configurations.Country;
import via.rider.configurations.Frameworks;
import via.rider.configurations.PlatformConfigurations;
import via.rider.configurations.TemplatesConfigs;
import via.rider.frontend.entity.google.Location;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.AssetReader;

/**
 * This class holds configurations files that can be read in runtime and change the behaviour of the
 * client accordingly.
 */
public class PlatformConfigManager {

    private static final ViaLogger logger = ViaLogger.getLogger(PlatformConfigManager.class);
    /**
     * Cached parse of config.json, null until a load succeeds; a failed or empty load leaves it
     * null, so the next getConfigurations call reads and parses the asset again.
     */
    private static PlatformConfigurations configurations;

    /**
     * getAppName dereferences getConfigurations() with no null check, so with no configuration
     * loaded it throws, and resolveOrNull is what this method relies on to give its nullable
     * result.
     */
    @Nullable
    public static String getAppNameOrNull() {
        return ObjectUtils.resolveOrNull(PlatformConfigManager::getAppName);
    }

    private static String getAppName() {
        return getConfigurations().getAppName();
    }

    /**
     * Reads config.json through AssetReader and deserializes it into PlatformConfigurations; a
     * null or empty asset skips parsing. Jackson's JSON errors are IOException subclasses, so
     * malformed JSON is logged and configurations keeps its previous value, which is null on a
     * first attempt.
     */
    private static void loadConfigurations() {
        String config = AssetReader.readAssetFile(ViaRiderApplication.getInstance(), "config.json");

        if (!TextUtils.isEmpty(config)) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Unknown keys in the JSON are ignored instead of failing the whole parse, so a
                // file carrying keys this model lacks still loads.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                configurations = mapper.readValue(config, PlatformConfigurations.class);
                logger.debug("CHECK_CONFIGS, platforms = " + configurations);
            } catch (IOException e) {
                logger.error("Exception when parsing config file", e);
            }
        }
    }

    /**
     * Lazy accessor used by every configuration getter here; it may return null, which is why
     * callers test for null before calling getFeatures().
     */
    public static PlatformConfigurations getConfigurations() {
        if (configurations == null) {
            loadConfigurations();
        }
        return configurations;
    }

    /**
     * Gives null when no configuration is loaded, otherwise whatever the configuration holds for
     * templates.
     */
    public static TemplatesConfigs getTemplatesConfigs() {
        PlatformConfigurations configurations = getConfigurations();
        return (configurations != null) ? configurations.getTemplates() : null;
    }

    public static class KioskModeConfig {

        /**
         * True only when a configuration is loaded, its features carry a kiosk-mode section and
         * that section is enabled; a missing kiosk-mode section reads as disabled.
         */
        public static boolean isKioskModeEnabled() {
            PlatformConfigurations configurations = getConfigurations();
            return (configurations != null)
                    && (configurations.getFeatures().getKioskMode() != null)
                    && (configurations.getFeatures().getKioskMode().isEnabled());
        }
    }

    /**
     * Both profile flags read false when no configuration is loaded; otherwise they return the
     * profile section's values as is.
     */
    public static class ProfileConfig {

        public static boolean shouldShowFooterImage() {
            PlatformConfigurations configurations = getConfigurations();
            return (configurations != null)
                    && (configurations.getFeatures().getProfile().showFooterImage());
        }

        public static boolean isKeyboardListenerEnabled() {
            PlatformConfigurations configurations = getConfigurations();
            return (configurations != null)
                    && (configurations.getFeatures().getProfile().isKeyboardListenerEnabled());
        }
    }

    public static class PickupDropoffConfig {

        /**
         * A null or empty icon name, including the no-configuration case, gives the bundled
         * ic_ooz_pin_head. A non-empty name such as "pin_red" is looked up with getIdentifier as a
         * drawable in the app package, which yields 0 when no drawable has that name, so a
         * misspelled name returns 0 rather than the fallback.
         */
        @DrawableRes
        public static int getOozPinHeadIconResId() {
            PlatformConfigurations configurations = getConfigurations();
            String iconName =
                    (configurations != null)
                            ? configurations.getFeatures().getSetPickupDropoff().getIconNameOOZ()
                            : null;

            Resources resources = ViaRiderApplication.getInstance().getResources();

            return !TextUtils.isEmpty(iconName)
                    ? resources.getIdentifier(
                            iconName,
                            "drawable",
                            ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_ooz_pin_head;
        }

        /**
         * Same name-to-drawable lookup as the out-of-zone icon, using the reassigning icon name
         * and falling back to ic_ertic_marker.
         */
        @DrawableRes
        public static int getReassigningIconResId() {
            PlatformConfigurations configurations = getConfigurations();
            String iconName =
                    (configurations != null)
                            ? configurations
                                    .getFeatures()
                                    .getSetPickupDropoff()
                                    .getIconNameReassigning()
                            : null;

            Resources resources = ViaRiderApplication.getInstance().getResources();

            return !TextUtils.isEmpty(iconName)
                    ? resources.getIdentifier(
                            iconName,
                            "drawable",
                            ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_ertic_marker;
        }

        /**
         * Walks features, address configuration and the premise flag with no null checks, so a
         * missing configuration or section throws here; its one caller is
         * shouldShowPremiseBeforeAddress.
         */
        @Nullable
        private static Boolean getShowPremiseBeforeAddress() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations
                    .getFeatures()
                    .getAddressConfiguration()
                    .shouldShowPremiseBeforeAddress();
        }

        /**
         * Hands the lookup to resolveOrElse with Boolean.FALSE as the fallback value, so callers
         * get a primitive boolean instead of the helper's nullable Boolean.
         */
        public static boolean shouldShowPremiseBeforeAddress() {
            return ObjectUtils.resolveOrElse(
                    PickupDropoffConfig::getShowPremiseBeforeAddress, Boolean.FALSE);
        }
    }

    public static class AboutConfig {

        /**
         * Requires a loaded configuration, the repository's refer-friends switch and the About
         * section's toolbar flag. The checks short-circuit in that order, so with no configuration
         * the repository is never consulted.
         */
        public static boolean shouldShowReferFriendsInToolbar(
                LocalRiderConfigurationRepository configurationRepository) {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && ReferFriendsEligibility.isReferFriendsEnabled(configurationRepository)
                    && configurations.getFeatures().getAbout().showReferFriendsInToolbar();
        }
    }

    public static class ReferFriendsConfig {

        /**
         * Same drawable lookup as the pin icons: the configured toolbar icon name, or
         * ic_refer_toolbar_gift when no name is set or no configuration is loaded.
         */
        @DrawableRes
        public static int getToolbarIconResId() {
            PlatformConfigurations configurations = getConfigurations();

            String iconName =
                    configurations != null
                            ? configurations.getFeatures().getReferFriends().getToolbarIconName()
                            : null;

            Resources res = ViaRiderApplication.getInstance().getResources();

            return !TextUtils.isEmpty(iconName)
                    ? res.getIdentifier(
                            iconName,
                            "drawable",
                            ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_refer_toolbar_gift;
        }
    }

    public static class RideCreditConfig {

        /**
         * Same three-way gate as the About toolbar check, but the last condition reads the
         * ride-credit section's showReferFriendsInToolbar flag.
         */
        public static boolean shouldShowReferFriendsInRideCredit(
                LocalRiderConfigurationRepository configurationRepository) {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && ReferFriendsEligibility.isReferFriendsEnabled(configurationRepository)
                    && configurations.getFeatures().getRideCredit().showReferFriendsInToolbar();
        }

        /**
         * This flag and the two after it read false without a configuration and otherwise return
         * the ride-credit section's value.
         */
        public static boolean showEmptyRideCreditOptionsPlaceholder() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations
                            .getFeatures()
                            .getRideCredit()
                            .showEmptyRideCreditOptionsPlaceholder();
        }

        public static boolean isSwitchToViaPassEnabled() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getRideCredit().isSwitchToViaPassEnabled();
        }

        public static boolean showRideCreditComingSoonText() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations
                            .getFeatures()
                            .getRideCredit()
                            .showRideCreditComingSoonText();
        }
    }

    /**
     * The two via-pass flags default in opposite directions when no configuration is loaded:
     * switching to ride credit reads false, autorenew reads true.
     */
    public static class ViaPassConfig {
        public static boolean isSwitchToRideCreditEnabled() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getViaPass().isSwitchToRideCreditEnabled();
        }

        public static boolean shouldShowAutorenew() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations == null
                    || configurations.getFeatures().getViaPass().showAutorenew();
        }
    }

    public static class NotificationCenterConfig {

        /**
         * A configured value of 0, or no configuration at all, becomes 12; any other value such as
         * 10 passes through unchanged, so 0 itself can never be returned.
         */
        public static int getItemBgAlignRule() {
            PlatformConfigurations configurations = getConfigurations();
            int alignRule =
                    configurations != null
                            ? configurations.getFeatures().getNotificationCenter().getItemBgAlignRule()
                            : 0;

            // see android RelativeLayout: RelativeLayout.ALIGN_PARENT_BOTTOM = 12;
            return alignRule == 0 ? 12 : alignRule;
        }

        /**
         * Empty-inbox icon by name, falling back to ic_app_inbox_empty; an unknown name yields 0
         * from getIdentifier.
         */
        @DrawableRes
        public static int getInboxEmptyIconResId() {
            PlatformConfigurations configurations = getConfigurations();
            String iconName =
                    (configurations != null)
                            ? configurations.getFeatures().getNotificationCenter().getIconNameBg()
                            : null;

            Resources resources = ViaRiderApplication.getInstance().getResources();

            return !TextUtils.isEmpty(iconName)
                    ? resources.getIdentifier(
                            iconName,
                            "drawable",
                            ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_app_inbox_empty;
        }

        /**
         * Inbox item background icon by name, falling back to ic_inbox_category.
         */
        @DrawableRes
        public static int getInboxCategoryIconResId() {
            PlatformConfigurations configurations = getConfigurations();
            String iconName =
                    (configurations != null)
                            ? configurations.getFeatures().getNotificationCenter().getIconNameItemBg()
                            : null;

            Resources resources = ViaRiderApplication.getInstance().getResources();

            return !TextUtils.isEmpty(iconName)
                    ? resources.getIdentifier(
                            iconName,
                            "drawable",
                            ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_inbox_category;
        }
    }

    /**
     * Forter and Radar read false without a configuration, while Leanplum, Lokalise and AppsFlyer
     * read true. With a configuration loaded, each returns true only if its Frameworks value
     * appears in the features' framework list.
     */
    public static class FrameworksConfig {

        public static boolean isForterEnabled() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getFrameworks().contains(Frameworks.FORTER);
        }

        public static boolean isRadarEnabled() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getFrameworks().contains(Frameworks.RADAR);
        }

        public static boolean isLeanplumEnabled() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations == null
                    || configurations.getFeatures().getFrameworks().contains(Frameworks.LEANPLUM);
        }

        public static boolean isLokaliseEnabled() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations == null
                    || configurations.getFeatures().getFrameworks().contains(Frameworks.LOKALISE);
        }

        public static boolean isAppsFlyerEnabled() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations == null
                    || configurations.getFeatures().getFrameworks().contains(Frameworks.APPSFLYER);
        }
    }

    /**
     * Refer-friends eligibility comes from the rider configuration repository, not from
     * config.json; both refer-friends toolbar checks above depend on it.
     */
    public static class ReferFriendsEligibility {
        public static boolean isReferFriendsEnabled(
                LocalRiderConfigurationRepository configurationRepository) {
            return configurationRepository.isReferFriendsEnabled();
        }
    }

    /**
     * Most sign-up flags read false without a configuration; the marketing opt-in default and
     * marketing opt-out read true.
     */
    public static class SignUpConfig {
        public static boolean isAdminSignup() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getSignUp().isAdminSignup();
        }

        public static boolean shouldShowMarketingOptIn() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getSignUp().shouldShowMarketingOptIn();
        }

        /**
         * No configuration or a null opt-in default both give true; only an explicit false from
         * the sign-up section gives false.
         */
        public static boolean shouldShowDefaultMarketingOptIn() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations == null
                    || configurations.getFeatures().getSignUp().defaultStateMarketingOptIn() == null
                    || configurations.getFeatures().getSignUp().defaultStateMarketingOptIn();
        }

        /**
         * Same rule as the opt-in default: a missing configuration or null value reads as true,
         * and only an explicit false returns false.
         */
        public static boolean shouldShowMarketingOptOut() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations == null
                    || configurations.getFeatures().getSignUp().isMarketingOptOut() == null
                    || configurations.getFeatures().getSignUp().isMarketingOptOut();
        }

        public static boolean isEmailAndPasswordInactive() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getSignUp().isEmailAndPasswordInactive();
        }

        public static boolean isSubscribeEmailEnabled() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getSignUp().isSubscribeEmailEnabled();
        }

        public static boolean isSubscribeEmailDefaultChecked() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getSignUp().isSubscribeEmailDefaultChecked();
        }

        public static boolean isSubscribeEmailInverted() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    && configurations.getFeatures().getSignUp().isSubscribeEmailInverted();
        }
    }

    public static class BillingConfig {
        /**
         * Reads the current account snapshot from AccountStore rather than config.json. No
         * snapshot or no rider account gives false; any billing type other than NONE gives true,
         * and since BillingType.NONE.equals(null) is false, a null billing type also gives true.
         */
        public static boolean hasBillingAccount() {
            final GetAccountResponse accountResponse =
                    AccountStore.get().getData().getValue();

            return accountResponse != null
                    && accountResponse.getRiderAccount() != null
                    && !BillingType.NONE.equals(accountResponse.getRiderAccount().getAccountBalance().getBillingType());
        }
    }

    public static class LocationConfig {
        public static boolean isPolygonBlockerBoundsZoom() {
            PlatformConfigurations configurations = getConfigurations();
            return configurations != null
                    && configurations
                            .getFeatures()
                            .getLocationManager()
                            .isPolygonBlockerBoundsZoom();
        }

        /**
         * The 4f width applies only with no configuration; once one is loaded, the location
         * section's value is used.
         */
        public static float getPolygonBorderWidth() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    ? configurations.getFeatures().getLocationManager().getPolygonBorderWidth()
                    : 4f;
        }

        /**
         * Falls back to zoom 19 both when no configuration is loaded and when the location section
         * gives no limit.
         */
        public static int getMapZoomLimit() {
            PlatformConfigurations configurations = getConfigurations();
            Integer zoomLimit =
                    configurations != null
                            ? configurations.getFeatures().getLocationManager().getMapZoomLimit()
                            : null;

            return zoomLimit != null ? zoomLimit : 19;
        }

        /**
         * Without a configuration returns a Location built from fixed coordinates; with one, the
         * section's value is returned even when it is null.
         */
        public static Location getDefaultLocation() {
            PlatformConfigurations configurations = getConfigurations();

            return configurations != null
                    ? configurations.getFeatures().getLocationManager().getDefaultLocation()
                    : new Location(40.762991, -73.965038);
        }

        /**
         * The fallback is a new United States entry on each call. Either way, the flag resource id
         * is then set on the returned object from its icon name among mipmap resources, 0 if none
         * matches; for a configured country this writes into the instance held by the cached
         * configuration.
         */
        public static Country getCountry() {
            PlatformConfigurations configurations = getConfigurations();

            Country country =
                    configurations != null
                            ? configurations.getFeatures().getLocationManager().getCountry()
                            : new Country("United States", "US", "+1", "us_flag");

            country.setFlagResId(
                    ViaRiderApplication.getInstance()
                            .getResources()
                            .getIdentifier(
                                    country.getIconName(),
                                    "mipmap",
                                    ViaRiderApplication.getInstance().getPackageName()));

            return country;
        }

        /**
         * Built fresh on each call, so no caller shares a default instance with another.
         */
        private static ClusterZoomConfig getDefaultClusterZoom() {
            return new ClusterZoomConfig(200, 0, 0);
        }

        /**
         * Prefers the location section's custom clustering zoom; a null value or no configuration
         * gives the default ClusterZoomConfig.
         */
        public static ClusterZoomConfig getCustomClusteringZooming() {
            PlatformConfigurations configurations = getConfigurations();

            ClusterZoomConfig customClusteringZooming =
                    configurations != null
                            ? configurations
                                    .getFeatures()
                                    .getLocationManager()
                                    .getCustomClustringZooming()
                            : null;

            return customClusteringZooming != null
                    ? customClusteringZooming
                    : getDefaultClusterZoom();
        }
    }
}
