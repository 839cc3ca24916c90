package via.rider.activities.searchingfordriver;

import dagger.b;

import via.rider.features.extra_passengers.di.repository.ExtraPassengersRepository;
import via.rider.repository.RideProposalRepository;

public final class SearchingForDriverActivityMembersInjector implements b<SearchingForDriverActivity> {
  public static void injectRideProposalRepository(SearchingForDriverActivity instance,
      RideProposalRepository rideProposalRepository) {
    // Writes the field directly, so rideProposalRepository must stay accessible here.
    instance.rideProposalRepository = rideProposalRepository;
  }

  public static void injectExtraPassengersRepository(SearchingForDriverActivity instance,
      ExtraPassengersRepository extraPassengersRepository) {
    // The same applies to extraPassengersRepository, which has its own setter.
    instance.extraPassengersRepository = extraPassengersRepository;
  }
}
