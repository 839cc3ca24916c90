package via.rider.features.timeslots.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.timeslots.repo.TimeslotsRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

/**
 * Provides TimeslotsRepository. Credentials and the client helper are forwarded unchanged, and a
 * null module result throws.
 */
public final class TimeslotsRepositoryFactory implements Factory<TimeslotsRepository> {
  public static TimeslotsRepository provideTimeslotsRepository(TimeslotsRepositoryModule module,
      CredentialsRepository credentialsRepository, ClientUtil clientUtil) {
    return Preconditions.checkNotNullFromProvides(module.provideTimeslotsRepository(credentialsRepository, clientUtil));
  }
}
