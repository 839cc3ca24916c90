package via.rider;

import android.content.Context;

import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Supplies LocalRiderConfigurationRepository, which CancellationUseCaseFactory and
 * LoginPresenterFactory both take as input.
 */
public final class LocalRiderConfigurationRepositoryFactory implements dagger.internal.e<LocalRiderConfigurationRepository> {
  public static LocalRiderConfigurationRepository provideLocalRiderConfigurationRepository(
      AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideLocalRiderConfigurationRepository(context));
  }
}
