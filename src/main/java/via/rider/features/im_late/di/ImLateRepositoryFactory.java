package via.rider.features.im_late.di;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.city.CityRepository;
import via.rider.features.im_late.repo.ImLateRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class ImLateRepositoryFactory implements e<ImLateRepository> {
  /**
   * Passes the credentials repository, client utility and city repository to the module in this
   * order. The repository gets nothing else from this method.
   */
  public static ImLateRepository provideImLateRepository(ImLateModule instance,
      CredentialsRepository credentialsRepository, ClientUtil clientUtil,
      CityRepository cityRepository) {
    return h.d(instance.provideImLateRepository(credentialsRepository, clientUtil, cityRepository));
  }
}
