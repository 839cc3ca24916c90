package via.rider.util;

import android.app.Notification;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.leanplum.LeanplumPushNotificationCustomizer;

import isleofman.rider.R;
import via.rider.ViaRiderApplication;

/**
 * Gives Leanplum push notifications the app's colour, the full message text when expanded, and
 * closes them when tapped.
 */
public class LeanplumCustomizer implements LeanplumPushNotificationCustomizer {

    private static final String MESSAGE_KEY = "lp_message";

    @Override
    public void customize(@NonNull NotificationCompat.Builder builder, @NonNull Bundle notificationPayload) {
        builder.setAutoCancel(true)
                .setColor(ContextCompat.getColor(ViaRiderApplication.getInstance(), R.color.colorNotification))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationPayload.getString(MESSAGE_KEY)));
    }

    @Override
    public void customize(@NonNull Notification.Builder builder, @NonNull Bundle notificationPayload,
                          @Nullable Notification.Style notificationStyle) {
        builder.setAutoCancel(true)
                .setColor(ContextCompat.getColor(ViaRiderApplication.getInstance(), R.color.colorNotification))
                .setStyle(notificationStyle != null ? notificationStyle
                        : new Notification.BigTextStyle().bigText(notificationPayload.getString(MESSAGE_KEY)));
    }
}
