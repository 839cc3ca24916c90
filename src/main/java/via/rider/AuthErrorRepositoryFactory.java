/*
 * Provides an AuthErrorRepository by passing the provider's Context to
 * AppModule.provideAuthErrorRepository.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.AuthErrorRepository;

public final class AuthErrorRepositoryFactory implements dagger.internal.Factory<AuthErrorRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public AuthErrorRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthErrorRepository get() {
    // The Context is fetched at each get(), so constructing the factory does not resolve the
    // Context.
    return provideAuthErrorRepository(module, contextProvider.get());
  }

  public static AuthErrorRepository provideAuthErrorRepository(AppModule instance, Context context) {
    // A null module result becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAuthErrorRepository(context));
  }
}
