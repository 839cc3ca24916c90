package via.rider.features.trip_details;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.mapper.TripDetailsNotificationsMapper;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Despite the name, this provides TripDetailsNotificationsMapper through
 * provideTripDetailsNotificationsMapper, built from resources and local rider configuration.
 */
public final class TripDetailsMapperFactory implements Factory<TripDetailsNotificationsMapper> {
  public static TripDetailsNotificationsMapper provideTripDetailsMapper(TripDetailsModule module,
      Resources resources, LocalRiderConfigurationRepository localRiderConfigurationRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideTripDetailsNotificationsMapper(resources, localRiderConfigurationRepository));
  }
}
