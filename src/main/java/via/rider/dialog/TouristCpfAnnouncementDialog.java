package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.entity.announcement.Announcement;

/**
 * An announcement telling a tourist without a CPF number that the payment method is for local users only.
 */
public class TouristCpfAnnouncementDialog extends DefaultAnnouncementDialog {

    public TouristCpfAnnouncementDialog(@NonNull Activity activity, @Nullable AnnouncementType type,
            @NonNull Announcement announcement, @Nullable AnnouncementCallback callback) {
        super(activity, type, announcement, callback);
    }
}
