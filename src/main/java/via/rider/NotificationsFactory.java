package via.rider;

import android.content.Context;

import via.rider.features.notifications.NotificationHelper;
import via.rider.util.PermissionsHelper;

/**
 * Supplies the NotificationHelper built from the context and PermissionsHelper.
 */
public final class NotificationsFactory implements dagger.internal.e<NotificationHelper> {
  public static NotificationHelper provideNotifications(AppModule instance, Context context,
      PermissionsHelper permissionsHelper) {
    return dagger.internal.h.d(instance.provideNotificationHelper(context, permissionsHelper));
  }
}
