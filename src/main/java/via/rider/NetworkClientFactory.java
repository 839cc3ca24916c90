package via.rider;

import via.rider.frontend.network.ApiClient;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

/**
 * Builds ApiClient from the same credentials, city and client inputs that
 * CredentialsRepositoryFactory and HeartBeatManagerFactory take.
 */
public final class NetworkClientFactory implements dagger.internal.e<ApiClient> {
  public static ApiClient provideNetworkClient(AppModule instance,
      CredentialsRepository credentialsRepository, via.rider.features.city.CityRepository cityRepository,
      ClientUtil clientUtil) {
    return dagger.internal.h.d(instance.provideApiClient(credentialsRepository, cityRepository, clientUtil));
  }
}
