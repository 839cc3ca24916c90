/*
 * Dagger members injector that assigns StreetViewActivity's rideProposalRepository field from a
 * single provider, calling get() once per injectMembers call.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.repository.RideProposalRepository;

public final class StreetViewMembersInjector implements MembersInjector<StreetViewActivity> {
  private final javax.inject.Provider<RideProposalRepository> rideProposalRepositoryProvider;

  public StreetViewMembersInjector(javax.inject.Provider<RideProposalRepository> rideProposalRepositoryProvider) {
    this.rideProposalRepositoryProvider = rideProposalRepositoryProvider;
  }

  @Override
  public void injectMembers(StreetViewActivity instance) {
    injectRideProposalRepository(instance, rideProposalRepositoryProvider.get());
  }

  /**
   * Public static, so the field can be set without a provider; a null argument is stored
   * unchecked.
   */
  public static void injectRideProposalRepository(StreetViewActivity instance,
      RideProposalRepository rideProposalRepository) {
    instance.rideProposalRepository = rideProposalRepository;
  }
}
