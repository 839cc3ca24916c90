/*
 * Yields the AuthenticationClient that AppModule.provideAuthenticationClient builds from a Context
 * taken from the injected provider.
 */
package via.rider;

import android.content.Context;

import via.rider.features.authentication.AuthenticationClient;

public final class AuthenticationFactory implements dagger.internal.Factory<AuthenticationClient> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public AuthenticationFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthenticationClient get() {
    // No state is kept between calls; each call asks for the Context and a client again, and the
    // module decides whether a client is reused.
    return provideAuthentication(module, contextProvider.get());
  }

  public static AuthenticationClient provideAuthentication(AppModule instance, Context context) {
    // Fails with NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAuthenticationClient(context));
  }
}
