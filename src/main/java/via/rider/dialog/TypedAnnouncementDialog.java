package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.entity.announcement.Announcement;

/**
 * An announcement whose confirm action follows its type (ride credit, pass).
 */
public class TypedAnnouncementDialog extends DefaultAnnouncementDialog {

    public TypedAnnouncementDialog(@NonNull Activity activity, @Nullable AnnouncementType type,
            @NonNull Announcement announcement, @Nullable AnnouncementCallback callback) {
        super(activity, type, announcement, callback);
    }
}
