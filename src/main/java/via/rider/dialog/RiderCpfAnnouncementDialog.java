/*
 * A distinct DefaultAnnouncementDialog type that overrides nothing. Its constructor forwards the
 * activity, type, announcement and callback unchanged, so all of its behaviour comes from the base
 * class.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.entity.announcement.Announcement;

/**
 * An announcement asking a rider for the missing CPF number.
 */
public class RiderCpfAnnouncementDialog extends DefaultAnnouncementDialog {

    public RiderCpfAnnouncementDialog(@NonNull Activity activity, @Nullable AnnouncementType type,
            @NonNull Announcement announcement, @Nullable AnnouncementCallback callback) {
        super(activity, type, announcement, callback);
    }
}
