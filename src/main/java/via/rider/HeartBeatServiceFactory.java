package via.rider;

import via.rider.managers.HeartBeatManagerKT;
import via.rider.managers.HeartBeatManager;

/**
 * Exposes the HeartBeatManagerKT as a HeartBeatManager through bindHeartBeatManager.
 */
public final class HeartBeatServiceFactory implements dagger.internal.e<HeartBeatManager> {
  public static HeartBeatManager provideHeartBeatService(AppModule instance,
      HeartBeatManagerKT heartBeatManager) {
    return dagger.internal.h.d(instance.bindHeartBeatManager(heartBeatManager));
  }
}
