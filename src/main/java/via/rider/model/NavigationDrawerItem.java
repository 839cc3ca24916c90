package via.rider.model;

import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Items of the side menu. Each has the type the server sends in the menu metadata and, where the
 * item opens a screen with a configurable title, the preference key that stores that title.
 */
public enum NavigationDrawerItem {
    INBOX("inbox", LocalRiderConfigurationRepository.INBOX_TOOLBAR_TITLE),
    VIAPASS("viapass", LocalRiderConfigurationRepository.VIAPASS_TOOLBAR_TITLE),
    TICKETS("tickets", LocalRiderConfigurationRepository.TICKETS_TOOLBAR_TITLE),
    WEB_TICKETS("web_tickets", LocalRiderConfigurationRepository.WEB_TICKETS_TOOLBAR_TITLE),
    RIDE_CREDIT("ride_credit", LocalRiderConfigurationRepository.RIDE_CREDIT_TOOLBAR_TITLE),
    BILLING("billing", LocalRiderConfigurationRepository.BILLING_TOOLBAR_TITLE),
    RIDE_HISTORY("ride_history", LocalRiderConfigurationRepository.HISTORY_TOOLBAR_TITLE),
    FAVORITES("favorites", LocalRiderConfigurationRepository.FAVORITES_TOOLBAR_TITLE),
    PROMO_CODES("promo_codes", LocalRiderConfigurationRepository.PROMO_CODES_TOOLBAR_TITLE),
    SCHEDULED_RIDES("scheduled_rides", LocalRiderConfigurationRepository.MY_NEXT_JOURNEYS_TOOLBAR_TITLE),
    CONCESSION_VISUALIZATION("concession_visualization", LocalRiderConfigurationRepository.CONCESSIONS_TOOLBAR_TITLE),
    HELP_CENTER("help_center", LocalRiderConfigurationRepository.HELP_CENTER_TOOLBAR_TITLE),
    CONTACT_US("contact_us", null),
    FEEDBACK("feedback", null),
    SHARE("share", LocalRiderConfigurationRepository.SHARE_TOOLBAR_TITLE),
    FREE_RIDES("free_rides", LocalRiderConfigurationRepository.SHARE_TOOLBAR_TITLE),
    EDIT_PROFILE("edit_profile", null),
    URL("url", null);

    private final String type;
    private final String titlePrefKey;

    NavigationDrawerItem(String type, String titlePrefKey) {
        this.type = type;
        this.titlePrefKey = titlePrefKey;
    }

    public String getTitlePrefKey() {
        return titlePrefKey;
    }

    /**
     * Returns the item for a menu item type, ignoring case, or null for an unknown or missing type.
     */
    public static NavigationDrawerItem convertType(String type) {
        for (NavigationDrawerItem item : values()) {
            if (item.type.equalsIgnoreCase(type)) {
                return item;
            }
        }
        return null;
    }
}
