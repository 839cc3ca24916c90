package via.rider.util;

import com.leanplum.Leanplum;

import me.leolin.shortcutbadger.ShortcutBadger;
import via.rider.ViaRiderApplication;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * The unread count of the Leanplum inbox, and the launcher badge that shows it.
 */
public class InboxBadgeUtil {

    private static LocalRiderConfigurationRepository riderConfigurationRepository;

    public static void init(LocalRiderConfigurationRepository repository) {
        riderConfigurationRepository = repository;
    }

    public static int getUnreadCount() {
        return Leanplum.getInbox().unreadCount();
    }

    public static int getUnreadMessagesCount() {
        return getUnreadCount();
    }

    /**
     * The count the menu shows: 0 while the inbox is disabled for the rider.
     */
    public static int getInboxCount() {
        if (riderConfigurationRepository != null && !riderConfigurationRepository.isInboxEnabled()) {
            return 0;
        }
        return getUnreadCount();
    }

    /**
     * A count of 0 removes the badge.
     */
    public static void setBadgeCount(int count) {
        ShortcutBadger.applyCount(ViaRiderApplication.getInstance(), count);
    }
}
