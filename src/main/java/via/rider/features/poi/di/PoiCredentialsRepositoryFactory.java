/*
 * Dagger factory that turns the shared CredentialsRepository into a PoiCredentialsRepository
 * through PoiModule. get() pulls the credentials repository from its provider on each call and
 * hands it to the static method, which does the actual module call.
 */
package via.rider.features.poi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiCredentialsRepository;
import via.rider.repository.CredentialsRepository;

public final class PoiCredentialsRepositoryFactory implements Factory<PoiCredentialsRepository> {
  private final PoiModule module;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;

  public PoiCredentialsRepositoryFactory(PoiModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider) {
    this.module = module;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
  }

  @Override
  public PoiCredentialsRepository get() {
    return providePoiCredentialsRepository(module, credentialsRepositoryProvider.get());
  }

  public static PoiCredentialsRepository providePoiCredentialsRepository(PoiModule instance,
      CredentialsRepository credentialsRepository) {
    // A null result from the module method fails here with an exception instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.providePoiCredentialsRepository(credentialsRepository));
  }
}
