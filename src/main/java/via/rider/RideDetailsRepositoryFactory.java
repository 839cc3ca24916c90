/*
 * Provides the RideDetailsRepository that AppModule.provideRideDetailsRepository builds from the
 * injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.RideDetailsRepository;

public final class RideDetailsRepositoryFactory implements dagger.internal.Factory<RideDetailsRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public RideDetailsRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RideDetailsRepository get() {
    // Each call resolves the Context again and asks the module again; the factory caches nothing.
    return provideRideDetailsRepository(module, contextProvider.get());
  }

  public static RideDetailsRepository provideRideDetailsRepository(AppModule instance, Context context) {
    // A null repository raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRideDetailsRepository(context));
  }
}
