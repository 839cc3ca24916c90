/*
 * Handles the Leanplum start callback: after a successful start it reads the unread inbox count,
 * posts an inbox change event on the app's event bus and sets the launcher badge.
 */
package via.rider;

import com.leanplum.callbacks.StartCallback;

import via.rider.eventbus.event.InboxCountChangeEvent;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.InboxBadgeUtil;

/**
 * Once Leanplum has started, the inbox it loaded sets the launcher badge, as InboxChangedHandler
 * does on later changes.
 */
class LeanplumStartResponseHandler extends StartCallback {
    final ViaRiderApplication application;

    LeanplumStartResponseHandler(ViaRiderApplication application) {
        this.application = application;
    }

    @Override // com.leanplum.callbacks.StartCallback
    public void onResponse(boolean success) {
        ViaRiderApplication.getLogger(this.application).debug("Leanplum started, success = " + success);
        // A failed start posts no event and leaves the badge as it was.
        if (!success) {
            return;
        }
        int unreadCount = InboxBadgeUtil.getUnreadCount();
        // With the inbox disabled in the rider configuration, the badge is cleared; for example, 5
        // unread messages become a badge of 0.
        if (!LocalRiderConfigurationRepository.getInstance(this.application.getBaseContext()).isInboxEnabled()) {
            unreadCount = 0;
        }
        ViaRiderApplication.getInstance().getEventBus().post(new InboxCountChangeEvent());
        InboxBadgeUtil.setBadgeCount(unreadCount);
    }
}
