/*
 * Builds a TripDetailsUseCase for Dagger from a BusProvider, an AnnouncementDisplayer and a
 * VanRouteRepository. get resolves the three providers on every call and passes their values, with
 * the module, to the static method. That method forwards them to provideTripDetailsUseCase and
 * throws if it returns null. VanRouteRepository is the type VanRouteFactory produces.
 */
package via.rider.features.trip_details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.eventbus.BusProvider;
import via.rider.features.common.drawer.AnnouncementDisplayer;
import via.rider.features.common.use_case.TripDetailsUseCase;
import via.rider.features.van_route.VanRouteRepository;

public final class TripDetailsUseCaseFactory implements Factory<TripDetailsUseCase> {
  private final TripDetailsModule module;
  /**
   * A Dagger provider of a BusProvider; get unwraps only the outer provider.
   */
  private final javax.inject.Provider<BusProvider> busProviderProvider;
  private final javax.inject.Provider<AnnouncementDisplayer> announcementDisplayerProvider;
  private final javax.inject.Provider<VanRouteRepository> vanRouteProvider;

  public TripDetailsUseCaseFactory(TripDetailsModule module, javax.inject.Provider<BusProvider> busProviderProvider, javax.inject.Provider<AnnouncementDisplayer> announcementDisplayerProvider, javax.inject.Provider<VanRouteRepository> vanRouteProvider) {
    this.module = module;
    this.busProviderProvider = busProviderProvider;
    this.announcementDisplayerProvider = announcementDisplayerProvider;
    this.vanRouteProvider = vanRouteProvider;
  }

  @Override
  public TripDetailsUseCase get() {
    // Providers are read left to right before the module is invoked.
    return provideTripDetailsUseCase(module, busProviderProvider.get(), announcementDisplayerProvider.get(), vanRouteProvider.get());
  }

  public static TripDetailsUseCase provideTripDetailsUseCase(TripDetailsModule module, BusProvider busProvider,
      AnnouncementDisplayer announcementDisplayer, VanRouteRepository vanRoute) {
    return Preconditions.checkNotNullFromProvides(module.provideTripDetailsUseCase(busProvider, announcementDisplayer, vanRoute));
  }
}
