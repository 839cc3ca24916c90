/*
 * Builds a CancellationUseCase through AppModule from a LocalRiderConfigurationRepository, so that
 * repository's binding must resolve whenever this one is requested. The provider is read on each
 * get().
 */
package via.rider;

import via.rider.features.cancellation.use_case.CancellationUseCase;
import via.rider.repository.LocalRiderConfigurationRepository;

public final class CancellationUseCaseFactory implements dagger.internal.Factory<CancellationUseCase> {
  private final AppModule module;
  /**
   * Held as a Provider, not an instance, so the repository is obtained only when get() runs.
   */
  private final javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider;

  public CancellationUseCaseFactory(AppModule module, javax.inject.Provider<LocalRiderConfigurationRepository> localRiderConfigurationRepositoryProvider) {
    this.module = module;
    this.localRiderConfigurationRepositoryProvider = localRiderConfigurationRepositoryProvider;
  }

  @Override
  public CancellationUseCase get() {
    return provideCancellationUseCase(module, localRiderConfigurationRepositoryProvider.get());
  }

  public static CancellationUseCase provideCancellationUseCase(AppModule instance,
      LocalRiderConfigurationRepository localRiderConfigurationRepository) {
    // The module's result is checked, and a NullPointerException is thrown if it is null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCancellationUseCase(localRiderConfigurationRepository));
  }
}
