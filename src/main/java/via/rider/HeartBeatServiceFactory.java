/*
 * Exposes a HeartBeatManagerKT under the HeartBeatManager type by passing it through
 * AppModule.bindHeartBeatManager.
 */
package via.rider;

import via.rider.managers.HeartBeatManagerKT;
import via.rider.managers.HeartBeatManager;

public final class HeartBeatServiceFactory implements dagger.internal.Factory<HeartBeatManager> {
  private final AppModule module;
  /**
   * The HeartBeatManagerKT binding feeds this one, so requesting HeartBeatManager also requires
   * everything that binding needs.
   */
  private final javax.inject.Provider<HeartBeatManagerKT> heartBeatManagerProvider;

  public HeartBeatServiceFactory(AppModule module, javax.inject.Provider<HeartBeatManagerKT> heartBeatManagerProvider) {
    this.module = module;
    this.heartBeatManagerProvider = heartBeatManagerProvider;
  }

  @Override
  public HeartBeatManager get() {
    return provideHeartBeatService(module, heartBeatManagerProvider.get());
  }

  public static HeartBeatManager provideHeartBeatService(AppModule instance,
      HeartBeatManagerKT heartBeatManager) {
    // A null return from bindHeartBeatManager becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.bindHeartBeatManager(heartBeatManager));
  }
}
