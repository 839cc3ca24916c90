package via.rider;

import android.content.Context;

import via.rider.repository.RideDetailsRepository;

/**
 * Supplies the RideDetailsRepository that AppModule builds from the context.
 */
public final class RideDetailsRepositoryFactory implements dagger.internal.e<RideDetailsRepository> {
  public static RideDetailsRepository provideRideDetailsRepository(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideRideDetailsRepository(context));
  }
}
