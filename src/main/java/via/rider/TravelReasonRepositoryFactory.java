/*
 * Provides the TravelReasonRepository that AppModule.provideTravelReasonRepository builds from the
 * injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.TravelReasonRepository;

public final class TravelReasonRepositoryFactory implements dagger.internal.Factory<TravelReasonRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public TravelReasonRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TravelReasonRepository get() {
    // Nothing is cached; the Context and the repository are requested anew on each call.
    return provideTravelReasonRepository(module, contextProvider.get());
  }

  public static TravelReasonRepository provideTravelReasonRepository(AppModule instance,
      Context context) {
    // NullPointerException on a null module result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTravelReasonRepository(context));
  }
}
