package via.rider;

import android.content.Context;

import via.rider.repository.RideProposalRepository;

/**
 * Supplies the RideProposalRepository that AppModule builds from the context.
 */
public final class RideProposalRepositoryFactory implements dagger.internal.e<RideProposalRepository> {
  public static RideProposalRepository provideRideProposalRepository(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideRideProposalRepository(context));
  }
}
