package via.rider;

import via.rider.managers.SessionManager;

/**
 * Supplies SessionManager through provideSessionManager; it takes no dependencies.
 */
public final class ManagersDataFactory implements dagger.internal.e<SessionManager> {
  public static SessionManager provideManagersData(AppModule instance) {
    return dagger.internal.h.d(instance.provideSessionManager());
  }
}
