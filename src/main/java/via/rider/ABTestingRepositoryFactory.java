/*
 * Supplies an ABTestingRepository to the graph: get() takes a Context from its provider and passes
 * it, with the stored AppModule, to the module's provider method.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.ABTestingRepository;

public final class ABTestingRepositoryFactory implements dagger.internal.Factory<ABTestingRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ABTestingRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ABTestingRepository get() {
    // Nothing is cached here, so each call asks the Context provider again and leaves any reuse of
    // the repository to AppModule.
    return provideABTestingRepository(module, contextProvider.get());
  }

  public static ABTestingRepository provideABTestingRepository(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideABTestingRepository(context));
  }
}
