/*
 * Provides the OriginDestinationRepository from AppModule.provideOriginDestinationRepository,
 * which needs no dependencies.
 */
package via.rider;

import via.rider.features.common.repository.OriginDestinationRepository;

public final class OriginDestinationRepositoryFactory implements dagger.internal.Factory<OriginDestinationRepository> {
  private final AppModule module;

  public OriginDestinationRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OriginDestinationRepository get() {
    // Each call asks the module again; sharing is up to AppModule.
    return provideOriginDestinationRepository(module);
  }

  public static OriginDestinationRepository provideOriginDestinationRepository(AppModule instance) {
    // Null results raise NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOriginDestinationRepository());
  }
}
