/*
 * Provides the LocalRiderConfigurationRepository that AppModule builds from the injected Context;
 * other factories in this package, such as those for the cancellation use case and the login
 * interactor, take this type as input.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.LocalRiderConfigurationRepository;

public final class LocalRiderConfigurationRepositoryFactory implements dagger.internal.Factory<LocalRiderConfigurationRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public LocalRiderConfigurationRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalRiderConfigurationRepository get() {
    // The Context is looked up on each call.
    return provideLocalRiderConfigurationRepository(module, contextProvider.get());
  }

  public static LocalRiderConfigurationRepository provideLocalRiderConfigurationRepository(
      AppModule instance, Context context) {
    // Null is rejected with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLocalRiderConfigurationRepository(context));
  }
}
