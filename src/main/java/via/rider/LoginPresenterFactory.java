package via.rider;

import via.rider.features.authentication.AuthenticationClient;
import via.rider.features.authentication.login.LoginInteractor;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.ClientUtil;

/**
 * Supplies LoginInteractor, built from credentials, city, client, rider configuration and
 * authentication inputs. Its AuthenticationClient is the type AuthenticationFactory supplies.
 */
public final class LoginPresenterFactory implements dagger.internal.e<LoginInteractor> {
  public static LoginInteractor provideLoginPresenter(AppModule instance,
      CredentialsRepository credentialsRepository, via.rider.features.city.CityRepository cityRepository,
      ClientUtil clientUtil, LocalRiderConfigurationRepository localRiderConfigurationRepository,
      AuthenticationClient authenticationClient) {
    return dagger.internal.h.d(instance.provideLoginInteractor(credentialsRepository, cityRepository, clientUtil, localRiderConfigurationRepository, authenticationClient));
  }
}
