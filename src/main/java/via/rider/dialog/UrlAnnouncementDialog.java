/*
 * Shows an announcement whose confirm action is always OPEN_URL. The activity, type, announcement
 * and callback are forwarded unchanged to DefaultAnnouncementDialog, which supplies the rest of
 * the behaviour.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;

/**
 * An announcement whose confirm button opens a web page.
 */
public class UrlAnnouncementDialog extends DefaultAnnouncementDialog {

    public UrlAnnouncementDialog(@NonNull Activity activity, @Nullable AnnouncementType type,
            @NonNull Announcement announcement, @Nullable AnnouncementCallback callback) {
        super(activity, type, announcement, callback);
    }

    /**
     * Replaces the base class's confirm action regardless of the type passed in.
     */
    @Override
    protected AnnouncementButtonAction getConfirmAction() {
        return AnnouncementButtonAction.OPEN_URL;
    }
}
