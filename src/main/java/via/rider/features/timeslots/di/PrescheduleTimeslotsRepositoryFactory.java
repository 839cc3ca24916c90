package via.rider.features.timeslots.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.timeslots.repo.TimeslotMethodsRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.PreschedulingTimeslotsRepository;
import via.rider.util.ClientUtil;

/**
 * Uses the same module as TimeslotsRepositoryFactory but a different provides method. The declared
 * type is TimeslotMethodsRepository, and the module also receives the
 * PreschedulingTimeslotsRepository.
 */
public final class PrescheduleTimeslotsRepositoryFactory implements Factory<TimeslotMethodsRepository> {
  public static TimeslotMethodsRepository providePrescheduleTimeslotsRepository(
      TimeslotsRepositoryModule module, CredentialsRepository credentialsRepository,
      ClientUtil clientUtil, PreschedulingTimeslotsRepository preschedulingTimeslotsRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideTimeslotMethodsRepository(credentialsRepository, clientUtil, preschedulingTimeslotsRepository));
  }
}
