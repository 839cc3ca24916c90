/*
 * Provides the LoginEmailRepository that AppModule creates from a Context supplied by the injected
 * provider.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.LoginEmailRepository;

public final class LoginEmailRepositoryFactory implements dagger.internal.Factory<LoginEmailRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public LoginEmailRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginEmailRepository get() {
    // Each call fetches the Context and calls the module again; the factory keeps no state beyond
    // its two final fields.
    return provideLoginEmailRepository(module, contextProvider.get());
  }

  public static LoginEmailRepository provideLoginEmailRepository(AppModule instance,
      Context context) {
    // NullPointerException on a null module result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginEmailRepository(context));
  }
}
