/*
 * Builds a TripDetailsMapper for Dagger from Android Resources, the local rider configuration and
 * a HeartBeatManager. Each get resolves the three providers in that order and passes the values,
 * with the module, to the static method. That method calls provideTripDetailsMapper and rejects a
 * null result. This is the mapper type LegacyMultiLegRouteDetailsFactory requests, whereas
 * TripDetailsMapperFactory yields the notifications mapper.
 */
package via.rider.features.trip_details;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.mapper.TripDetailsMapper;
import via.rider.managers.HeartBeatManager;
import via.rider.repository.LocalRiderConfigurationRepository;

public final class TripDetailsMapperWithSettingsFactory implements Factory<TripDetailsMapper> {
  private final TripDetailsModule module;
  private final javax.inject.Provider<Resources> resourcesProvider;
  private final javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider;
  /**
   * The HeartBeatManager is the one input this factory adds over TripDetailsMapperFactory.
   */
  private final javax.inject.Provider<HeartBeatManager> heartBeatManagerProvider;

  public TripDetailsMapperWithSettingsFactory(TripDetailsModule module, javax.inject.Provider<Resources> resourcesProvider, javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider, javax.inject.Provider<HeartBeatManager> heartBeatManagerProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
    this.localRiderConfigurationRepositoryProvider = localRiderConfigurationRepositoryProvider;
    this.heartBeatManagerProvider = heartBeatManagerProvider;
  }

  @Override
  public TripDetailsMapper get() {
    return provideTripDetailsMapperWithSettings(module, resourcesProvider.get(), localRiderConfigurationRepositoryProvider.get(), heartBeatManagerProvider.get());
  }

  /**
   * Static so it can be called with instances already built.
   */
  public static TripDetailsMapper provideTripDetailsMapperWithSettings(TripDetailsModule module,
      Resources resources, LocalRiderConfigurationRepository localRiderConfigurationRepository,
      HeartBeatManager heartBeatManager) {
    return Preconditions.checkNotNullFromProvides(module.provideTripDetailsMapper(resources, localRiderConfigurationRepository, heartBeatManager));
  }
}
