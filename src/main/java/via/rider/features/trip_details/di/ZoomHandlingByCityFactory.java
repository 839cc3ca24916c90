/*
 * Builds a CityZoomHandler for Dagger from a ViaLocationProvider2 and a CityRepository, via
 * TripDetailsZoomModule's provideCityZoomHandler with a null check. get resolves both providers
 * per call. The result type is what ZoomHandlingFactory takes as its zoomDependency input.
 */
package via.rider.features.trip_details.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityRepository;
import via.rider.features.trip_details.usecase.zoom_handling.CityZoomHandler;
import via.rider.util.ViaLocationProvider2;

public final class ZoomHandlingByCityFactory implements Factory<CityZoomHandler> {
  private final TripDetailsZoomModule module;
  /**
   * A Dagger provider that wraps a location provider, hence the doubled name.
   */
  private final javax.inject.Provider<ViaLocationProvider2> locationProviderProvider;
  private final javax.inject.Provider<CityRepository> cityRepositoryProvider;

  public ZoomHandlingByCityFactory(TripDetailsZoomModule module, javax.inject.Provider<ViaLocationProvider2> locationProviderProvider, javax.inject.Provider<CityRepository> cityRepositoryProvider) {
    this.module = module;
    this.locationProviderProvider = locationProviderProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
  }

  @Override
  public CityZoomHandler get() {
    // The location provider is resolved before the city repository.
    return provideZoomHandlingByCity(module, locationProviderProvider.get(), cityRepositoryProvider.get());
  }

  public static CityZoomHandler provideZoomHandlingByCity(TripDetailsZoomModule module,
      ViaLocationProvider2 locationProvider, CityRepository cityRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideCityZoomHandler(locationProvider, cityRepository));
  }
}
