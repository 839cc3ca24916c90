/*
 * Provides the NewViaPassRepository that AppModule.provideNewViaPassRepository builds from the
 * injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.NewViaPassRepository;

public final class NewViaPassRepositoryFactory implements dagger.internal.Factory<NewViaPassRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public NewViaPassRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewViaPassRepository get() {
    // Nothing is cached; each call fetches the Context and asks the module for a repository again.
    return provideNewViaPassRepository(module, contextProvider.get());
  }

  public static NewViaPassRepository provideNewViaPassRepository(AppModule instance,
      Context context) {
    // Throws NullPointerException on a null module result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideNewViaPassRepository(context));
  }
}
