/*
 * Builds the splash screen's GetHeartBeatForSplashUseCase from six collaborators: a CityManager
 * and the credentials, client utility, share configuration, ride and user help info repositories.
 * get() resolves all six providers and passes them, in constructor order, to
 * createGetSessionDataForSplashUseCase. That method asks the SplashUseCaseFactory singleton to
 * build the use case and checks the result for null.
 */
package via.rider.features.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.splash.usecase.data.GetHeartBeatForSplashUseCase;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.util.ClientUtil;

public final class SplashCredentialsUseCaseFactory implements Factory<GetHeartBeatForSplashUseCase> {
  /**
   * This provider supplies a CityManager even though its name says repository; arguments are
   * matched by position, not by name.
   */
  private final javax.inject.Provider<CityManager> cityRepositoryProvider;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;
  private final javax.inject.Provider<ShareConfigurationRepository> shareConfigurationRepositoryProvider;
  private final javax.inject.Provider<RideRepository> rideRepositoryProvider;
  private final javax.inject.Provider<UserHelpInfoRepository> userHelpInfoRepositoryProvider;

  public SplashCredentialsUseCaseFactory(javax.inject.Provider<CityManager> cityRepositoryProvider, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider, javax.inject.Provider<ShareConfigurationRepository> shareConfigurationRepositoryProvider, javax.inject.Provider<RideRepository> rideRepositoryProvider, javax.inject.Provider<UserHelpInfoRepository> userHelpInfoRepositoryProvider) {
    this.cityRepositoryProvider = cityRepositoryProvider;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
    this.shareConfigurationRepositoryProvider = shareConfigurationRepositoryProvider;
    this.rideRepositoryProvider = rideRepositoryProvider;
    this.userHelpInfoRepositoryProvider = userHelpInfoRepositoryProvider;
  }

  @Override
  public GetHeartBeatForSplashUseCase get() {
    // The six providers are resolved in the order the static method declares its parameters, and
    // only when a use case is actually requested.
    return createGetSessionDataForSplashUseCase(cityRepositoryProvider.get(), credentialsRepositoryProvider.get(), clientUtilProvider.get(), shareConfigurationRepositoryProvider.get(), rideRepositoryProvider.get(), userHelpInfoRepositoryProvider.get());
  }

  public static GetHeartBeatForSplashUseCase createGetSessionDataForSplashUseCase(
      CityManager cityRepository, CredentialsRepository credentialsRepository,
      ClientUtil clientUtil, ShareConfigurationRepository shareConfigurationRepository,
      RideRepository rideRepository, UserHelpInfoRepository userHelpInfoRepository) {
    // The static method can be called directly with existing collaborators; a null result from
    // SplashUseCaseFactory throws a NullPointerException here rather than being returned.
    return Preconditions.checkNotNullFromProvides(SplashUseCaseFactory.INSTANCE.createGetSessionDataForSplashUseCase(cityRepository, credentialsRepository, clientUtil, shareConfigurationRepository, rideRepository, userHelpInfoRepository));
  }
}
