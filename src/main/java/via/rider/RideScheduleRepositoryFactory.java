package via.rider;

import via.rider.repository.RideScheduleRepository;

/**
 * Supplies RideScheduleRepository; unlike most repositories here, it needs no context.
 */
public final class RideScheduleRepositoryFactory implements dagger.internal.e<RideScheduleRepository> {
  public static RideScheduleRepository provideRideScheduleRepository(AppModule instance) {
    return dagger.internal.h.d(instance.provideRideScheduleRepository());
  }
}
