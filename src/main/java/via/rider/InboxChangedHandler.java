/*
 * Reacts to Leanplum inbox changes by reading the unread count, forcing it to zero when the rider
 * configuration has the inbox turned off, posting an InboxCountChangeEvent on the application bus
 * and then applying that count to the launcher badge.
 */
package via.rider;

import com.leanplum.callbacks.InboxChangedCallback;

import via.rider.eventbus.event.InboxCountChangeEvent;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.InboxBadgeUtil;

class InboxChangedHandler extends InboxChangedCallback {
    final ViaRiderApplication application;

    InboxChangedHandler(ViaRiderApplication application) {
        this.application = application;
    }

    @Override // com.leanplum.callbacks.InboxChangedCallback
    public void inboxChanged() {
        int unreadCount = InboxBadgeUtil.getUnreadCount();
        if (!LocalRiderConfigurationRepository.getInstance(this.application.getBaseContext()).isInboxEnabled()) {
            unreadCount = 0;
        }
        ViaRiderApplication.getLogger(this.application).debug("INBOX_CHECK, unread APPLICATION = " + unreadCount);
        ViaRiderApplication.getInstance().getEventBus().post(new InboxCountChangeEvent());
        InboxBadgeUtil.setBadgeCount(unreadCount);
    }
}
