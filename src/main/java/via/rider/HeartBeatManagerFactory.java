/*
 * Assembles a HeartBeatManagerKT through AppModule.provideHeartBeatManagerKT from four
 * dependencies: ClientUtil, CredentialsRepository, CityRepository and a ViaLocationProvider2. All
 * four are held as providers and resolved only inside get(), so constructing the factory resolves
 * none of them.
 */
package via.rider;

import via.rider.managers.HeartBeatManagerKT;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;
import via.rider.util.ViaLocationProvider2;

public final class HeartBeatManagerFactory implements dagger.internal.Factory<HeartBeatManagerKT> {
  private final AppModule module;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<via.rider.features.city.CityRepository> cityRepositoryProvider;
  /**
   * The location source handed to the manager, supplied by the ViaLocationProvider2 binding.
   */
  private final javax.inject.Provider<ViaLocationProvider2> locationProviderProvider;

  public HeartBeatManagerFactory(AppModule module, javax.inject.Provider<ClientUtil> clientUtilProvider, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<via.rider.features.city.CityRepository> cityRepositoryProvider, javax.inject.Provider<ViaLocationProvider2> locationProviderProvider) {
    this.module = module;
    this.clientUtilProvider = clientUtilProvider;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
    this.locationProviderProvider = locationProviderProvider;
  }

  @Override
  public HeartBeatManagerKT get() {
    // Providers are queried in parameter order, ClientUtil first and the location provider last.
    // Each call asks them again, so any reuse of the manager is up to AppModule.
    return provideHeartBeatManager(module, clientUtilProvider.get(), credentialsRepositoryProvider.get(), cityRepositoryProvider.get(), locationProviderProvider.get());
  }

  public static HeartBeatManagerKT provideHeartBeatManager(AppModule instance, ClientUtil clientUtil,
      CredentialsRepository credentialsRepository, via.rider.features.city.CityRepository cityRepository,
      ViaLocationProvider2 locationProvider) {
    // NullPointerException if the module yields null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideHeartBeatManagerKT(clientUtil, credentialsRepository, cityRepository, locationProvider));
  }
}
