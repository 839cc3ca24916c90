/*
 * Builds a TimeslotMethodsRepository for Dagger. Each get call pulls a CredentialsRepository, a
 * ClientUtil and a PreschedulingTimeslotsRepository from the stored providers. It hands them, with
 * the module, to the static provide method, which calls provideTimeslotMethodsRepository and
 * rejects a null result. The static method needs no factory instance, so it can also be called
 * with dependencies already in hand.
 */
package via.rider.features.timeslots.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.timeslots.repo.TimeslotMethodsRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.PreschedulingTimeslotsRepository;
import via.rider.util.ClientUtil;

public final class PrescheduleTimeslotsRepositoryFactory implements Factory<TimeslotMethodsRepository> {
  private final TimeslotsRepositoryModule module;
  /**
   * Providers are kept rather than their values, so dependencies are resolved lazily on each get.
   * Whether repeated calls share instances depends on each provider's scope.
   */
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;
  private final javax.inject.Provider<PreschedulingTimeslotsRepository> preschedulingTimeslotsRepositoryProvider;

  public PrescheduleTimeslotsRepositoryFactory(TimeslotsRepositoryModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider, javax.inject.Provider<PreschedulingTimeslotsRepository> preschedulingTimeslotsRepositoryProvider) {
    this.module = module;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
    this.preschedulingTimeslotsRepositoryProvider = preschedulingTimeslotsRepositoryProvider;
  }

  @Override
  public TimeslotMethodsRepository get() {
    // Providers are queried left to right, credentials first.
    return providePrescheduleTimeslotsRepository(module, credentialsRepositoryProvider.get(), clientUtilProvider.get(), preschedulingTimeslotsRepositoryProvider.get());
  }

  public static TimeslotMethodsRepository providePrescheduleTimeslotsRepository(
      TimeslotsRepositoryModule module, CredentialsRepository credentialsRepository,
      ClientUtil clientUtil, PreschedulingTimeslotsRepository preschedulingTimeslotsRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideTimeslotMethodsRepository(credentialsRepository, clientUtil, preschedulingTimeslotsRepository));
  }
}
