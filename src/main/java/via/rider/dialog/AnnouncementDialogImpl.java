package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.entity.announcement.Announcement;

/**
 * An announcement of a given type whose result goes to an {@link AnnouncementActionListener}.
 */
public class AnnouncementDialogImpl extends DefaultAnnouncementDialog {

    public AnnouncementDialogImpl(@NonNull Activity activity, @Nullable AnnouncementType type,
            @NonNull Announcement announcement, @Nullable AnnouncementActionListener listener) {
        super(activity, type, announcement, listener);
    }
}
