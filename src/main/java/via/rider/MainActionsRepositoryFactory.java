/*
 * Provides the MainActionsRepository that AppModule builds from the Context returned by the
 * injected provider.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.MainActionsRepository;

public final class MainActionsRepositoryFactory implements dagger.internal.Factory<MainActionsRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public MainActionsRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainActionsRepository get() {
    // The Context is resolved on every call and the module is asked again; any reuse of the
    // repository is up to AppModule.
    return provideMainActionsRepository(module, contextProvider.get());
  }

  public static MainActionsRepository provideMainActionsRepository(AppModule instance,
      Context context) {
    // NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMainActionsRepository(context));
  }
}
