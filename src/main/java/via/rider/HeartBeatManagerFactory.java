package via.rider;

import via.rider.managers.HeartBeatManagerKT;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;
import via.rider.util.ViaLocationProvider2;

/**
 * Builds HeartBeatManagerKT from client, credentials, city and location inputs.
 * HeartBeatServiceFactory and TripDetailsManagerFactory both consume this type.
 */
public final class HeartBeatManagerFactory implements dagger.internal.e<HeartBeatManagerKT> {
  public static HeartBeatManagerKT provideHeartBeatManager(AppModule instance, ClientUtil clientUtil,
      CredentialsRepository credentialsRepository, via.rider.features.city.CityRepository cityRepository,
      ViaLocationProvider2 viaLocationProvider2) {
    return dagger.internal.h.d(instance.provideHeartBeatManagerKT(clientUtil, credentialsRepository, cityRepository, viaLocationProvider2));
  }
}
