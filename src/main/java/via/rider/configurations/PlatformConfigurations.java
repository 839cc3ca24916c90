/*
 * Jackson fills these nested holders straight into their annotated private fields, since there are
 * no setters, and every level skips keys it does not know. Readers go from getFeatures to one
 * block and then to its flags. Plain booleans read false when their key is missing, while boxed
 * Boolean and Integer fields stay null, so unset can be told apart from false or zero. The getters
 * hand out the held objects themselves, the frameworks list included, so a change made through one
 * getter is seen by every later reader.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.entity.google.Location;

/**
 * Contents of the config.json asset: the app's name, its templates and the features it turns on
 * or tunes. A block missing from the file reads as its defaults; only kiosk mode stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformConfigurations {

    /**
     * There is no initialiser, so without app_name in the file the name stays null.
     */
    @JsonProperty("app_name")
    private String appName;
    /**
     * The initialiser only covers a missing key: a templates object in the file replaces the
     * default, and an explicit JSON null sets the field to null.
     */
    @JsonProperty("templates")
    private TemplatesConfigs templates = new TemplatesConfigs();
    @JsonProperty("features")
    private Features features = new Features();

    public String getAppName() {
        return appName;
    }

    public TemplatesConfigs getTemplates() {
        return templates;
    }

    public Features getFeatures() {
        return features;
    }

    @Override
    public String toString() {
        // Reads the private frameworks field of the nested class directly, which Java allows
        // inside the outer class; no other feature setting is printed.
        return "PlatformConfigurations{appName=" + appName + ", frameworks=" + features.frameworks + "}";
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Features {
        /**
         * Unlike the blocks below it, this field has no initialiser, so readers must check
         * getKioskMode for null before calling isEnabled.
         */
        @JsonProperty("kiosk_mode")
        private KioskMode kioskMode;
        @JsonProperty("profile")
        private Profile profile = new Profile();
        @JsonProperty("set_pickup_dropoff")
        private SetPickupDropoff setPickupDropoff = new SetPickupDropoff();
        @JsonProperty("address_configuration")
        private AddressConfiguration addressConfiguration = new AddressConfiguration();
        @JsonProperty("about")
        private About about = new About();
        @JsonProperty("refer_friends")
        private ReferFriends referFriends = new ReferFriends();
        @JsonProperty("ride_credit")
        private RideCredit rideCredit = new RideCredit();
        @JsonProperty("via_pass")
        private ViaPass viaPass = new ViaPass();
        @JsonProperty("notification_center")
        private NotificationCenter notificationCenter = new NotificationCenter();
        @JsonProperty("frameworks")
        private List<Frameworks> frameworks = new ArrayList<>();
        @JsonProperty("sign_up")
        private SignUp signUp = new SignUp();
        @JsonProperty("location_manager")
        private LocationManager locationManager = new LocationManager();

        public KioskMode getKioskMode() {
            return kioskMode;
        }

        public Profile getProfile() {
            return profile;
        }

        public SetPickupDropoff getSetPickupDropoff() {
            return setPickupDropoff;
        }

        public AddressConfiguration getAddressConfiguration() {
            return addressConfiguration;
        }

        public About getAbout() {
            return about;
        }

        public ReferFriends getReferFriends() {
            return referFriends;
        }

        public RideCredit getRideCredit() {
            return rideCredit;
        }

        public ViaPass getViaPass() {
            return viaPass;
        }

        public NotificationCenter getNotificationCenter() {
            return notificationCenter;
        }

        public List<Frameworks> getFrameworks() {
            return frameworks;
        }

        public SignUp getSignUp() {
            return signUp;
        }

        public LocationManager getLocationManager() {
            return locationManager;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class KioskMode {
        /**
         * Reads false both when the key is false and when the kiosk_mode block has no enabled key.
         */
        @JsonProperty("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Profile {
        /**
         * Both flags read false when the profile block or its key is missing.
         */
        @JsonProperty("show_footer_image")
        private boolean showFooterImage;
        @JsonProperty("keyboard_listener_enabled")
        private boolean keyboardListenerEnabled;

        public boolean showFooterImage() {
            return showFooterImage;
        }

        public boolean isKeyboardListenerEnabled() {
            return keyboardListenerEnabled;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SetPickupDropoff {
        /**
         * Icons are named by strings rather than resource ids, and each name stays null when its
         * key is missing.
         */
        @JsonProperty("icon_name_ooz")
        private String iconNameOOZ;
        @JsonProperty("icon_name_reassigning")
        private String iconNameReassigning;

        public String getIconNameOOZ() {
            return iconNameOOZ;
        }

        public String getIconNameReassigning() {
            return iconNameReassigning;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AddressConfiguration {
        /**
         * Boxed, so a missing key leaves null rather than false.
         */
        @JsonProperty("show_premise_before_address")
        private Boolean showPremiseBeforeAddress;

        /**
         * Returns the Boolean as held; unboxing it to a boolean while it is null throws
         * NullPointerException.
         */
        public Boolean shouldShowPremiseBeforeAddress() {
            return showPremiseBeforeAddress;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class About {
        /**
         * The same key also appears under ride_credit; each block reads its own copy, so the two
         * values can differ.
         */
        @JsonProperty("show_refer_friends_in_toolbar")
        private boolean showReferFriendsInToolbar;

        public boolean showReferFriendsInToolbar() {
            return showReferFriendsInToolbar;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReferFriends {
        @JsonProperty("toolbar_icon_name")
        private String toolbarIconName;

        public String getToolbarIconName() {
            return toolbarIconName;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RideCredit {
        @JsonProperty("show_refer_friends_in_toolbar")
        private boolean showReferFriendsInToolbar;
        @JsonProperty("show_empty_ride_credit_options_placeholder")
        private boolean showEmptyRideCreditOptionsPlaceholder;
        /**
         * Paired with switch_to_ride_credit_enabled under via_pass; these are separate keys, and
         * nothing here ties their values together.
         */
        @JsonProperty("switch_to_via_pass_enabled")
        private boolean switchToViaPassEnabled;
        @JsonProperty("show_ride_credit_coming_soon_text")
        private boolean showRideCreditComingSoonText;

        public boolean showReferFriendsInToolbar() {
            return showReferFriendsInToolbar;
        }

        public boolean showEmptyRideCreditOptionsPlaceholder() {
            return showEmptyRideCreditOptionsPlaceholder;
        }

        public boolean isSwitchToViaPassEnabled() {
            return switchToViaPassEnabled;
        }

        public boolean showRideCreditComingSoonText() {
            return showRideCreditComingSoonText;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ViaPass {
        @JsonProperty("switch_to_ride_credit_enabled")
        private boolean switchToRideCreditEnabled;
        @JsonProperty("show_autorenew")
        private boolean showAutorenew;

        public boolean isSwitchToRideCreditEnabled() {
            return switchToRideCreditEnabled;
        }

        public boolean showAutorenew() {
            return showAutorenew;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NotificationCenter {
        /**
         * A RelativeLayout rule for the item background; 0 when unset.
         */
        @JsonProperty("item_bg_align_rule")
        private int itemBgAlignRule;
        /**
         * Both backgrounds are given by icon name, and each stays null when its key is missing.
         */
        @JsonProperty("icon_name_bg")
        private String iconNameBg;
        @JsonProperty("icon_name_item_bg")
        private String iconNameItemBg;

        public int getItemBgAlignRule() {
            return itemBgAlignRule;
        }

        public String getIconNameBg() {
            return iconNameBg;
        }

        public String getIconNameItemBg() {
            return iconNameItemBg;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SignUp {
        @JsonProperty("admin_signup")
        private boolean adminSignup;
        @JsonProperty("show_marketing_opt_in")
        private boolean showMarketingOptIn;
        /**
         * Boxed like marketing_opt_out below, so these two can be null when their key is missing,
         * while the plain booleans around them read false.
         */
        @JsonProperty("default_state_marketing_opt_in")
        private Boolean defaultStateMarketingOptIn;
        @JsonProperty("marketing_opt_out")
        private Boolean marketingOptOut;
        @JsonProperty("email_and_password_inactive")
        private boolean emailAndPasswordInactive;
        @JsonProperty("subscribe_email_enabled")
        private boolean subscribeEmailEnabled;
        @JsonProperty("subscribe_email_default_checked")
        private boolean subscribeEmailDefaultChecked;
        @JsonProperty("subscribe_email_inverted")
        private boolean subscribeEmailInverted;

        public boolean isAdminSignup() {
            return adminSignup;
        }

        public boolean shouldShowMarketingOptIn() {
            return showMarketingOptIn;
        }

        public Boolean defaultStateMarketingOptIn() {
            return defaultStateMarketingOptIn;
        }

        public Boolean isMarketingOptOut() {
            return marketingOptOut;
        }

        public boolean isEmailAndPasswordInactive() {
            return emailAndPasswordInactive;
        }

        public boolean isSubscribeEmailEnabled() {
            return subscribeEmailEnabled;
        }

        public boolean isSubscribeEmailDefaultChecked() {
            return subscribeEmailDefaultChecked;
        }

        public boolean isSubscribeEmailInverted() {
            return subscribeEmailInverted;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LocationManager {
        @JsonProperty("polygon_blocker_bounds_zoom")
        private boolean polygonBlockerBoundsZoom;
        /**
         * The only number in these blocks with a non-zero default: 4 stays when the key is
         * missing, and a value in the file replaces it.
         */
        @JsonProperty("polygon_border_width")
        private float polygonBorderWidth = 4f;
        /**
         * Boxed, so a missing key leaves null rather than 0.
         */
        @JsonProperty("map_zoom_limit")
        private Integer mapZoomLimit;
        /**
         * Null when default_location is missing from the file.
         */
        @JsonProperty("default_location")
        private Location defaultLocation;
        @JsonProperty("country")
        private Country country;
        @JsonProperty("custom_clustering_zooming")
        private ClusterZoomConfig customClustringZooming;

        public boolean isPolygonBlockerBoundsZoom() {
            return polygonBlockerBoundsZoom;
        }

        public float getPolygonBorderWidth() {
            return polygonBorderWidth;
        }

        public Integer getMapZoomLimit() {
            return mapZoomLimit;
        }

        public Location getDefaultLocation() {
            return defaultLocation;
        }

        public Country getCountry() {
            return country;
        }

        public ClusterZoomConfig getCustomClustringZooming() {
            return customClustringZooming;
        }
    }
}
