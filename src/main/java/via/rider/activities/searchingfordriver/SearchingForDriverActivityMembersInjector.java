/*
 * Sets the ride proposal and extra passengers repositories on a SearchingForDriverActivity. The
 * constructor keeps one provider per field. injectMembers asks each provider for a value, ride
 * proposal first, and passes it to a static setter that writes the activity field directly. Those
 * fields therefore cannot be private to the activity.
 */
package via.rider.activities.searchingfordriver;

import dagger.MembersInjector;

import via.rider.features.extra_passengers.di.repository.ExtraPassengersRepository;
import via.rider.repository.RideProposalRepository;

public final class SearchingForDriverActivityMembersInjector implements MembersInjector<SearchingForDriverActivity> {
  private final javax.inject.Provider<RideProposalRepository> rideProposalRepositoryProvider;
  private final javax.inject.Provider<ExtraPassengersRepository> extraPassengersRepositoryProvider;

  public SearchingForDriverActivityMembersInjector(javax.inject.Provider<RideProposalRepository> rideProposalRepositoryProvider, javax.inject.Provider<ExtraPassengersRepository> extraPassengersRepositoryProvider) {
    this.rideProposalRepositoryProvider = rideProposalRepositoryProvider;
    this.extraPassengersRepositoryProvider = extraPassengersRepositoryProvider;
  }

  @Override
  public void injectMembers(SearchingForDriverActivity instance) {
    // Both providers are asked on every injectMembers call, so whether the activity gets a shared
    // or a new repository depends on how each provider scopes its values.
    injectRideProposalRepository(instance, rideProposalRepositoryProvider.get());
    injectExtraPassengersRepository(instance, extraPassengersRepositoryProvider.get());
  }

  public static void injectRideProposalRepository(SearchingForDriverActivity instance,
      RideProposalRepository rideProposalRepository) {
    instance.rideProposalRepository = rideProposalRepository;
  }

  public static void injectExtraPassengersRepository(SearchingForDriverActivity instance,
      ExtraPassengersRepository extraPassengersRepository) {
    instance.extraPassengersRepository = extraPassengersRepository;
  }
}
