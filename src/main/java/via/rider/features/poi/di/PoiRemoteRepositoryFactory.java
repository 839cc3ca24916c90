package via.rider.features.poi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiRemoteRepository;
import via.rider.repository.CredentialsRepository;

public final class PoiRemoteRepositoryFactory implements Factory<PoiRemoteRepository> {
  /**
   * Takes the same CredentialsRepository type as PoiCredentialsRepositoryFactory and passes it
   * unchanged to PoiModule.
   */
  public static PoiRemoteRepository providePoiRemoteRepository(PoiModule instance,
      CredentialsRepository credentialsRepository) {
    return Preconditions.d(instance.providePoiRemoteRepository(credentialsRepository));
  }
}
