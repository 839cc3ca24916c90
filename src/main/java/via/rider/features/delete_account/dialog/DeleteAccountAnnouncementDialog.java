package via.rider.features.delete_account.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.infra.entity.announcement.Announcement;

/**
 * A server announcement about deleting the account. With the DELETE_ACCOUNT type, its delete
 * button confirms; with DISMISS, every button only closes it.
 */
public class DeleteAccountAnnouncementDialog extends DefaultAnnouncementDialog {

    public DeleteAccountAnnouncementDialog(@NonNull Activity activity, @Nullable AnnouncementType type,
                                           @NonNull Announcement announcement, @Nullable AnnouncementCallback callback) {
        super(activity, type, announcement, callback);
    }
}
