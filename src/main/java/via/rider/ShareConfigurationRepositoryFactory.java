/*
 * Supplies the ShareConfigurationRepository that AppModule.provideShareConfigurationRepository
 * builds from the injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.ShareConfigurationRepository;

public final class ShareConfigurationRepositoryFactory implements dagger.internal.Factory<ShareConfigurationRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ShareConfigurationRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShareConfigurationRepository get() {
    // The Context is resolved at call time; the factory keeps only the module and the provider
    // between calls.
    return provideShareConfigurationRepository(module, contextProvider.get());
  }

  public static ShareConfigurationRepository provideShareConfigurationRepository(AppModule instance,
      Context context) {
    // NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideShareConfigurationRepository(context));
  }
}
