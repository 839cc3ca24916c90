/*
 * Binds a String to the app name that AppModule.provideAppName derives from the injected Context.
 */
package via.rider;

import android.content.Context;

public final class ContextStringFactory implements dagger.internal.Factory<String> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ContextStringFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // Context is read on each call, so the module sees whatever Context the provider returns at
    // that moment.
    return provideContextString(module, contextProvider.get());
  }

  public static String provideContextString(AppModule instance, Context context) {
    // A null name triggers NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppName(context));
  }
}
