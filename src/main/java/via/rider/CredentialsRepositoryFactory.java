/*
 * Supplies a CommonRepository, built by AppModule.provideCommonRepositoryBase from three
 * dependencies: the CredentialsRepository, the CityRepository and ClientUtil. Each comes from a
 * provider that is read only when get() is called, in that order, and the result must be non-null.
 */
package via.rider;

import via.rider.features.common.repository.CommonRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class CredentialsRepositoryFactory implements dagger.internal.Factory<CommonRepository> {
  private final AppModule module;
  /**
   * Provides the stored credentials repository, which is passed first to the module method.
   */
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<via.rider.features.city.CityRepository> cityRepositoryProvider;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;

  public CredentialsRepositoryFactory(AppModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<via.rider.features.city.CityRepository> cityRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider) {
    this.module = module;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
  }

  @Override
  public CommonRepository get() {
    // Providers are read left to right; an exception from the credentials provider means the city
    // and ClientUtil providers are never called.
    return provideCredentialsRepository(module, credentialsRepositoryProvider.get(), cityRepositoryProvider.get(), clientUtilProvider.get());
  }

  public static CommonRepository provideCredentialsRepository(AppModule instance,
      CredentialsRepository credentialsRepository, via.rider.features.city.CityRepository cityRepository,
      ClientUtil clientUtil) {
    // A null repository from the module is reported as NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCommonRepositoryBase(credentialsRepository, cityRepository, clientUtil));
  }
}
