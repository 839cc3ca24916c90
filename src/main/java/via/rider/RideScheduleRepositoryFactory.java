/*
 * Provides the RideScheduleRepository from AppModule.provideRideScheduleRepository, which takes no
 * arguments.
 */
package via.rider;

import via.rider.repository.RideScheduleRepository;

public final class RideScheduleRepositoryFactory implements dagger.internal.Factory<RideScheduleRepository> {
  private final AppModule module;

  public RideScheduleRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RideScheduleRepository get() {
    return provideRideScheduleRepository(module);
  }

  public static RideScheduleRepository provideRideScheduleRepository(AppModule instance) {
    // The null check turns a null repository into a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRideScheduleRepository());
  }
}
