/*
 * Provides the SessionManager from AppModule.provideSessionManager, which takes no inputs.
 */
package via.rider;

import via.rider.managers.SessionManager;

public final class ManagersDataFactory implements dagger.internal.Factory<SessionManager> {
  private final AppModule module;

  public ManagersDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    return provideManagersData(module);
  }

  public static SessionManager provideManagersData(AppModule instance) {
    // NullPointerException is thrown if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSessionManager());
  }
}
