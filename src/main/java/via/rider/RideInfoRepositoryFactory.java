package via.rider;

import android.content.Context;

import via.rider.repository.RideInfoRepository;

/**
 * Supplies RideInfoRepository, which SearchingForDriverUseCaseFactory takes as its input.
 */
public final class RideInfoRepositoryFactory implements dagger.internal.e<RideInfoRepository> {
  public static RideInfoRepository provideRideInfoRepository(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideRideInfoRepository(context));
  }
}
