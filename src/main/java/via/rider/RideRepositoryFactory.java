package via.rider;

import android.content.Context;

import via.rider.repository.RideRepository;

/**
 * Supplies the RideRepository that AppModule builds from the context.
 */
public final class RideRepositoryFactory implements dagger.internal.e<RideRepository> {
  public static RideRepository provideRideRepository(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideRideRepository(context));
  }
}
