/*
 * Builds a TripDetailsNotificationsMapper for Dagger from Android Resources and the local rider
 * configuration. get resolves both providers per call and passes them, with the module, to the
 * static method. That method calls provideTripDetailsNotificationsMapper and throws on null.
 */
package via.rider.features.trip_details;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.mapper.TripDetailsNotificationsMapper;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * The bound type is TripDetailsNotificationsMapper, not the TripDetailsMapper that
 * TripDetailsMapperWithSettingsFactory produces.
 */
public final class TripDetailsMapperFactory implements Factory<TripDetailsNotificationsMapper> {
  private final TripDetailsModule module;
  private final javax.inject.Provider<Resources> resourcesProvider;
  private final javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider;

  public TripDetailsMapperFactory(TripDetailsModule module, javax.inject.Provider<Resources> resourcesProvider, javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
    this.localRiderConfigurationRepositoryProvider = localRiderConfigurationRepositoryProvider;
  }

  @Override
  public TripDetailsNotificationsMapper get() {
    // Resources is resolved before the configuration repository.
    return provideTripDetailsMapper(module, resourcesProvider.get(), localRiderConfigurationRepositoryProvider.get());
  }

  public static TripDetailsNotificationsMapper provideTripDetailsMapper(TripDetailsModule module,
      Resources resources, LocalRiderConfigurationRepository localRiderConfigurationRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideTripDetailsNotificationsMapper(resources, localRiderConfigurationRepository));
  }
}
