/*
 * Supplies a NotificationHelper, built by AppModule.provideNotificationHelper from a Context and a
 * PermissionsHelper, both taken from providers when get() runs.
 */
package via.rider;

import android.content.Context;

import via.rider.features.notifications.NotificationHelper;
import via.rider.util.PermissionsHelper;

public final class NotificationsFactory implements dagger.internal.Factory<NotificationHelper> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;
  /**
   * The PermissionsHelper binding must resolve whenever a NotificationHelper is requested.
   */
  private final javax.inject.Provider<PermissionsHelper> permissionsHelperProvider;

  public NotificationsFactory(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PermissionsHelper> permissionsHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.permissionsHelperProvider = permissionsHelperProvider;
  }

  @Override
  public NotificationHelper get() {
    // Context is resolved first, then PermissionsHelper, in the module method's parameter order.
    return provideNotifications(module, contextProvider.get(), permissionsHelperProvider.get());
  }

  public static NotificationHelper provideNotifications(AppModule instance, Context context,
      PermissionsHelper permissionsHelper) {
    // A null helper from the module raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideNotificationHelper(context, permissionsHelper));
  }
}
