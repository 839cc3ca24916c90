/*
 * Shows an announcement with no type and fixes the confirm action to CANCEL_PRESCHEDULED_RIDE, so
 * the base dialog makes the button with that action the positive button and reports it through
 * onConfirmed().
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;

/**
 * An announcement whose confirm button cancels a pre-scheduled ride.
 */
public class CancelPrescheduledRideDialog extends DefaultAnnouncementDialog {

    public CancelPrescheduledRideDialog(@NonNull Activity activity, @NonNull Announcement announcement,
            @Nullable AnnouncementCallback callback) {
        // A null type is harmless here because getConfirmAction is overridden and never reads it.
        super(activity, null, announcement, callback);
    }

    @Override
    protected AnnouncementButtonAction getConfirmAction() {
        return AnnouncementButtonAction.CANCEL_PRESCHEDULED_RIDE;
    }
}
