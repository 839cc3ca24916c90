/*
 * Dagger factory that asks PoiModule to build a PoiRemoteRepository from the shared
 * CredentialsRepository. get() resolves the credentials provider on every call and forwards it to
 * the static method, which direct callers can also use.
 */
package via.rider.features.poi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiRemoteRepository;
import via.rider.repository.CredentialsRepository;

public final class PoiRemoteRepositoryFactory implements Factory<PoiRemoteRepository> {
  private final PoiModule module;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;

  public PoiRemoteRepositoryFactory(PoiModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider) {
    this.module = module;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
  }

  @Override
  public PoiRemoteRepository get() {
    return providePoiRemoteRepository(module, credentialsRepositoryProvider.get());
  }

  public static PoiRemoteRepository providePoiRemoteRepository(PoiModule instance,
      CredentialsRepository credentialsRepository) {
    // A null from the module method throws here rather than being passed on to the injection site.
    return Preconditions.checkNotNullFromProvides(instance.providePoiRemoteRepository(credentialsRepository));
  }
}
