package via.rider.features.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityRepository;
import via.rider.features.splash.usecase.data.GetHeartBeatForSplashUseCase;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.util.ClientUtil;

public final class SplashCredentialsUseCaseFactory implements Factory<GetHeartBeatForSplashUseCase> {
  /**
   * Despite the class and method names, this returns GetHeartBeatForSplashUseCase. It is the only
   * splash factory here that takes no SplashWorkScheduler.
   */
  public static GetHeartBeatForSplashUseCase createGetSessionDataForSplashUseCase(
      CityRepository cityRepository, CredentialsRepository credentialsRepository,
      ClientUtil clientUtil, ShareConfigurationRepository shareConfigurationRepository,
      RideRepository rideRepository, UserHelpInfoRepository userHelpInfoRepository) {
    return Preconditions.d(SplashUseCaseFactory.INSTANCE.createGetSessionDataForSplashUseCase(cityRepository, credentialsRepository, clientUtil, shareConfigurationRepository, rideRepository, userHelpInfoRepository));
  }
}
