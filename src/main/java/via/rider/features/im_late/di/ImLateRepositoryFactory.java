/*
 * Produces ImLateRepository for Dagger: get() fetches credentials, a client utility and a city
 * repository from three providers and hands them, with the stored ImLateModule, to the module's
 * provider method, whose result must be non-null.
 */
package via.rider.features.im_late.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityRepository;
import via.rider.features.im_late.repo.ImLateRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class ImLateRepositoryFactory implements Factory<ImLateRepository> {
  private final ImLateModule module;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;
  private final javax.inject.Provider<CityRepository> cityRepositoryProvider;

  public ImLateRepositoryFactory(ImLateModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider, javax.inject.Provider<CityRepository> cityRepositoryProvider) {
    this.module = module;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
  }

  @Override
  public ImLateRepository get() {
    // Providers are called in argument order (credentials, then client utility, then city) on
    // every get(), so any reuse of instances is up to the providers and the module.
    return provideImLateRepository(module, credentialsRepositoryProvider.get(), clientUtilProvider.get(), cityRepositoryProvider.get());
  }

  public static ImLateRepository provideImLateRepository(ImLateModule instance,
      CredentialsRepository credentialsRepository, ClientUtil clientUtil,
      CityRepository cityRepository) {
    // The null check turns a null repository from the module into a NullPointerException at this
    // point.
    return Preconditions.checkNotNullFromProvides(instance.provideImLateRepository(credentialsRepository, clientUtil, cityRepository));
  }
}
