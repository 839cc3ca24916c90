/*
 * Builds a TimeslotsRepository for Dagger from credentials and a ClientUtil. It uses the same
 * module type as PrescheduleTimeslotsRepositoryFactory but has no prescheduling repository input.
 * get resolves both providers per call and passes them to the static method, which rejects a null
 * from provideTimeslotsRepository.
 */
package via.rider.features.timeslots.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.timeslots.repo.TimeslotsRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class TimeslotsRepositoryFactory implements Factory<TimeslotsRepository> {
  private final TimeslotsRepositoryModule module;
  /**
   * Both providers are consulted on every get, in declaration order, so nothing is cached here.
   */
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;

  public TimeslotsRepositoryFactory(TimeslotsRepositoryModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider) {
    this.module = module;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
  }

  @Override
  public TimeslotsRepository get() {
    return provideTimeslotsRepository(module, credentialsRepositoryProvider.get(), clientUtilProvider.get());
  }

  public static TimeslotsRepository provideTimeslotsRepository(TimeslotsRepositoryModule module,
      CredentialsRepository credentialsRepository, ClientUtil clientUtil) {
    return Preconditions.checkNotNullFromProvides(module.provideTimeslotsRepository(credentialsRepository, clientUtil));
  }
}
