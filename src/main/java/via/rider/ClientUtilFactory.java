/*
 * Supplies ClientUtil, which AppModule creates from the injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.util.ClientUtil;

public final class ClientUtilFactory implements dagger.internal.Factory<ClientUtil> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ClientUtilFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClientUtil get() {
    // Each call resolves the Context again and calls the module again; this factory keeps no
    // earlier ClientUtil.
    return provideClientUtil(module, contextProvider.get());
  }

  public static ClientUtil provideClientUtil(AppModule instance, Context context) {
    // Null results raise NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideClientUtil(context));
  }
}
