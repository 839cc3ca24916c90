/*
 * Supplies a LoginInteractor, built by AppModule.provideLoginInteractor from five dependencies:
 * the credentials repository, the city repository, ClientUtil, the local rider configuration
 * repository and the AuthenticationClient. Each is held as a provider and read only when get()
 * runs, so no LoginInteractor can be made unless all five bindings resolve. The static method
 * offers the same construction path to callers that already hold the five values.
 */
package via.rider;

import via.rider.features.authentication.AuthenticationClient;
import via.rider.features.authentication.login.LoginInteractor;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.ClientUtil;

public final class LoginPresenterFactory implements dagger.internal.Factory<LoginInteractor> {
  private final AppModule module;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<via.rider.features.city.CityRepository> cityRepositoryProvider;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;
  private final javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider;
  /**
   * Supplies the AuthenticationClient, the last argument to the module method.
   */
  private final javax.inject.Provider<AuthenticationClient> authenticationClientProvider;

  public LoginPresenterFactory(AppModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<via.rider.features.city.CityRepository> cityRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider, javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider, javax.inject.Provider<AuthenticationClient> authenticationClientProvider) {
    this.module = module;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
    this.localRiderConfigurationRepositoryProvider = localRiderConfigurationRepositoryProvider;
    this.authenticationClientProvider = authenticationClientProvider;
  }

  @Override
  public LoginInteractor get() {
    // Providers are read in declaration order; if one throws, the later ones are not called and no
    // interactor is built.
    return provideLoginPresenter(module, credentialsRepositoryProvider.get(), cityRepositoryProvider.get(), clientUtilProvider.get(), localRiderConfigurationRepositoryProvider.get(), authenticationClientProvider.get());
  }

  public static LoginInteractor provideLoginPresenter(AppModule instance,
      CredentialsRepository credentialsRepository, via.rider.features.city.CityRepository cityRepository,
      ClientUtil clientUtil, LocalRiderConfigurationRepository localRiderConfigurationRepository,
      AuthenticationClient authenticationClient) {
    // The module method receives the arguments in the same order in which get() resolves them; a
    // null return becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginInteractor(credentialsRepository, cityRepository, clientUtil, localRiderConfigurationRepository, authenticationClient));
  }
}
