/*
 * Builds a VanRouteRepository for Dagger from an Android Context, credentials, a CityRepository
 * and a ClientUtil. get resolves the four providers in that order on every call and passes the
 * values, with VanRouteModule, to the static method. That method delegates to
 * provideVanRouteRepository and rejects a null result. This is the repository type
 * TripDetailsUseCaseFactory consumes.
 */
package via.rider.features.van_route.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityRepository;
import via.rider.features.van_route.VanRouteRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class VanRouteFactory implements Factory<VanRouteRepository> {
  private final VanRouteModule module;
  /**
   * Providers are stored instead of instances, so nothing is built until get is called.
   */
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<CityRepository> cityRepositoryProvider;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;

  public VanRouteFactory(VanRouteModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<CityRepository> cityRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
  }

  @Override
  public VanRouteRepository get() {
    return provideVanRoute(module, contextProvider.get(), credentialsRepositoryProvider.get(), cityRepositoryProvider.get(), clientUtilProvider.get());
  }

  public static VanRouteRepository provideVanRoute(VanRouteModule module,
      Context context, CredentialsRepository credentialsRepository,
      CityRepository cityRepository, ClientUtil clientUtil) {
    // Parameters are forwarded in the same order they are received.
    return Preconditions.checkNotNullFromProvides(module.provideVanRouteRepository(context, credentialsRepository, cityRepository, clientUtil));
  }
}
