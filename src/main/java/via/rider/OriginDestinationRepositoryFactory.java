package via.rider;

import via.rider.features.common.repository.OriginDestinationRepository;

/**
 * Supplies OriginDestinationRepository from AppModule; it takes no dependencies.
 */
public final class OriginDestinationRepositoryFactory implements dagger.internal.e<OriginDestinationRepository> {
  public static OriginDestinationRepository provideOriginDestinationRepository(AppModule instance) {
    return dagger.internal.h.d(instance.provideOriginDestinationRepository());
  }
}
