package via.rider;

import via.rider.features.common.repository.CommonRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

/**
 * Supplies CommonRepository through provideCommonRepositoryBase. CredentialsRepository is only an
 * input here, not the type supplied.
 */
public final class CredentialsRepositoryFactory implements dagger.internal.e<CommonRepository> {
  public static CommonRepository provideCredentialsRepository(AppModule instance,
      CredentialsRepository credentialsRepository, via.rider.features.city.CityRepository cityRepository,
      ClientUtil clientUtil) {
    return dagger.internal.h.d(instance.provideCommonRepositoryBase(credentialsRepository, cityRepository, clientUtil));
  }
}
