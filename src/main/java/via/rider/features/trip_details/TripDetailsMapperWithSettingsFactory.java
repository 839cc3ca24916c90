package via.rider.features.trip_details;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.mapper.TripDetailsMapper;
import via.rider.managers.HeartBeatManager;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Provides TripDetailsMapper. Unlike TripDetailsMapperFactory, it also passes HeartBeatManager to
 * the module.
 */
public final class TripDetailsMapperWithSettingsFactory implements Factory<TripDetailsMapper> {
  public static TripDetailsMapper provideTripDetailsMapperWithSettings(TripDetailsModule module,
      Resources resources, LocalRiderConfigurationRepository localRiderConfigurationRepository,
      HeartBeatManager heartBeatManager) {
    return Preconditions.checkNotNullFromProvides(module.provideTripDetailsMapper(resources, localRiderConfigurationRepository, heartBeatManager));
  }
}
