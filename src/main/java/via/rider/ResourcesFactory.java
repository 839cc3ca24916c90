/*
 * Exposes the Android Resources that AppModule.provideResources obtains from the injected Context.
 */
package via.rider;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesFactory implements dagger.internal.Factory<Resources> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ResourcesFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // The Context is resolved on each call, and the module is asked for Resources again.
    return provideResources(module, contextProvider.get());
  }

  public static Resources provideResources(AppModule instance, Context context) {
    // Throws NullPointerException on a null result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideResources(context));
  }
}
