package via.rider;

import via.rider.features.cancellation.use_case.CancellationUseCase;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Builds CancellationUseCase on LocalRiderConfigurationRepository alone; it needs no context of
 * its own.
 */
public final class CancellationUseCaseFactory implements dagger.internal.e<CancellationUseCase> {
  public static CancellationUseCase provideCancellationUseCase(AppModule instance,
      LocalRiderConfigurationRepository localRiderConfigurationRepository) {
    return dagger.internal.h.d(instance.provideCancellationUseCase(localRiderConfigurationRepository));
  }
}
