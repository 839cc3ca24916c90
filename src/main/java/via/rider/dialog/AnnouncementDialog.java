/*
 * Adds an optional action callback to the shared announcement dialog, so that the tapped button's
 * AnnouncementButtonAction is delivered alongside the result. Both the confirm and the decline
 * paths report the action first and then defer to the base class, which passes the result to the
 * AnnouncementCallback.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.interfaces.ActionCallback;

/**
 * An announcement whose buttons each report their own action to the action callback, besides the
 * confirm or decline result.
 */
public class AnnouncementDialog extends DefaultAnnouncementDialog {

    @Nullable
    private final ActionCallback<AnnouncementButtonAction> actionCallback;

    public AnnouncementDialog(@NonNull Activity activity, @NonNull Announcement announcement,
            @Nullable AnnouncementType type, @Nullable AnnouncementCallback callback,
            @Nullable ActionCallback<AnnouncementButtonAction> actionCallback) {
        // The base constructor takes type before announcement, the reverse of this constructor's
        // parameter order.
        super(activity, type, announcement, callback);
        this.actionCallback = actionCallback;
    }

    @Override
    protected void onConfirm(@NonNull AnnouncementButton button) {
        // Reporting comes before super, so the action callback runs before onConfirmed or
        // onDeclined.
        reportAction(button);
        super.onConfirm(button);
    }

    @Override
    protected void onDecline(@Nullable AnnouncementButton button) {
        reportAction(button);
        super.onDecline(button);
    }

    private void reportAction(@Nullable AnnouncementButton button) {
        // The fallback OK button declines with a null button, so it reports nothing; without an
        // action callback, nothing is reported either.
        if (actionCallback != null && button != null) {
            actionCallback.call(button.getAction());
        }
    }
}
