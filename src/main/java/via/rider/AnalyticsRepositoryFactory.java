/*
 * Provides an AnalyticsRepository by calling AppModule.provideAnalyticsRepository with the Context
 * that its provider yields.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.AnalyticsRepository;

public final class AnalyticsRepositoryFactory implements dagger.internal.Factory<AnalyticsRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public AnalyticsRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsRepository get() {
    // get() goes through the static method, so both paths apply the same null check; the Context
    // provider is queried on every call.
    return provideAnalyticsRepository(module, contextProvider.get());
  }

  public static AnalyticsRepository provideAnalyticsRepository(AppModule instance,
      Context context) {
    // Throws NullPointerException when the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAnalyticsRepository(context));
  }
}
