/*
 * A distinct DefaultAnnouncementDialog type that overrides nothing. The constructor forwards the
 * activity, type, announcement and callback unchanged, so every behaviour, including the confirm
 * action, comes from the base class.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.entity.announcement.Announcement;

/**
 * An announcement whose confirm button opens the single sign-on login.
 */
public class SsoLoginAnnouncementDialog extends DefaultAnnouncementDialog {

    public SsoLoginAnnouncementDialog(@NonNull Activity activity, @Nullable AnnouncementType type,
            @NonNull Announcement announcement, @Nullable AnnouncementCallback callback) {
        super(activity, type, announcement, callback);
    }
}
