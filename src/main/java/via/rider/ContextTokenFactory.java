/*
 * Binds a String to the client identifier that AppModule.provideClientIdentifier produces from the
 * injected Context.
 */
package via.rider;

import android.content.Context;

public final class ContextTokenFactory implements dagger.internal.Factory<String> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ContextTokenFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // No caching: the module is asked again on every get().
    return provideContextToken(module, contextProvider.get());
  }

  public static String provideContextToken(AppModule instance, Context context) {
    // Throws NullPointerException if the identifier is null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideClientIdentifier(context));
  }
}
