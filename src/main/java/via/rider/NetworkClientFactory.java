/*
 * Supplies the ApiClient, built by AppModule.provideApiClient from the credentials repository, the
 * city repository and ClientUtil. These are the same three inputs, in the same order, that the
 * CommonRepository factory in this package uses. All are resolved inside get().
 */
package via.rider;

import via.rider.frontend.network.ApiClient;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class NetworkClientFactory implements dagger.internal.Factory<ApiClient> {
  private final AppModule module;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<via.rider.features.city.CityRepository> cityRepositoryProvider;
  /**
   * Yields the ClientUtil passed last to the module method.
   */
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;

  public NetworkClientFactory(AppModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<via.rider.features.city.CityRepository> cityRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider) {
    this.module = module;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
  }

  @Override
  public ApiClient get() {
    // Provider reads run left to right; an exception from an earlier provider means no ApiClient
    // is built and the later providers are not called.
    return provideNetworkClient(module, credentialsRepositoryProvider.get(), cityRepositoryProvider.get(), clientUtilProvider.get());
  }

  public static ApiClient provideNetworkClient(AppModule instance,
      CredentialsRepository credentialsRepository, via.rider.features.city.CityRepository cityRepository,
      ClientUtil clientUtil) {
    // A null client from the module becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideApiClient(credentialsRepository, cityRepository, clientUtil));
  }
}
