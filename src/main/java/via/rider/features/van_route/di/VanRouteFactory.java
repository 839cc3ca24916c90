package via.rider.features.van_route.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityRepository;
import via.rider.features.van_route.VanRouteRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

/**
 * Provides VanRouteRepository. Context, credentials, city repository and client helper go to the
 * module unchanged. TripDetailsUseCaseFactory consumes this type.
 */
public final class VanRouteFactory implements Factory<VanRouteRepository> {
  public static VanRouteRepository provideVanRoute(VanRouteModule module,
      Context context, CredentialsRepository credentialsRepository,
      CityRepository cityRepository, ClientUtil clientUtil) {
    return Preconditions.checkNotNullFromProvides(module.provideVanRouteRepository(context, credentialsRepository, cityRepository, clientUtil));
  }
}
