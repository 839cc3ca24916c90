/*
 * Shows an announcement whose confirm action is always OPEN_LOGIN_SCREEN. The activity, type,
 * announcement and callback are forwarded unchanged to DefaultAnnouncementDialog, so the rest of
 * its behaviour comes from there.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;

/**
 * An announcement whose confirm button opens the login screen.
 */
public class LoginScreenAnnouncementDialog extends DefaultAnnouncementDialog {

    public LoginScreenAnnouncementDialog(@NonNull Activity activity, @Nullable AnnouncementType type,
            @NonNull Announcement announcement, @Nullable AnnouncementCallback callback) {
        super(activity, type, announcement, callback);
    }

    /**
     * Replaces the base class's confirm action with a fixed value that does not depend on the type
     * or the announcement.
     */
    @Override
    protected AnnouncementButtonAction getConfirmAction() {
        return AnnouncementButtonAction.OPEN_LOGIN_SCREEN;
    }
}
