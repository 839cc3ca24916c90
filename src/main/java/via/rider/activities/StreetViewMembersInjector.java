package via.rider.activities;

import dagger.b;

import via.rider.repository.RideProposalRepository;

/**
 * Stores the given repository directly on the activity; null is not rejected.
 */
public final class StreetViewMembersInjector implements b<StreetViewActivity> {
  public static void injectRideProposalRepository(StreetViewActivity instance,
      RideProposalRepository rideProposalRepository) {
    instance.rideProposalRepository = rideProposalRepository;
  }
}
