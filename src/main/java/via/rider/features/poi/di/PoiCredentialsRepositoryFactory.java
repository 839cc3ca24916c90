package via.rider.features.poi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiCredentialsRepository;
import via.rider.repository.CredentialsRepository;

public final class PoiCredentialsRepositoryFactory implements Factory<PoiCredentialsRepository> {
  /**
   * PoiCredentialsRepository is built from the CredentialsRepository passed in; this class does
   * not create its own.
   */
  public static PoiCredentialsRepository providePoiCredentialsRepository(PoiModule instance,
      CredentialsRepository credentialsRepository) {
    return Preconditions.d(instance.providePoiCredentialsRepository(credentialsRepository));
  }
}
