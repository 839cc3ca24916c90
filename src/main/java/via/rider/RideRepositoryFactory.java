/*
 * Supplies the RideRepository that AppModule builds from the injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.RideRepository;

public final class RideRepositoryFactory implements dagger.internal.Factory<RideRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public RideRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RideRepository get() {
    // Each call reads the Context provider and calls the module again; reuse is up to AppModule.
    return provideRideRepository(module, contextProvider.get());
  }

  public static RideRepository provideRideRepository(AppModule instance, Context context) {
    // Throws NullPointerException on a null result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRideRepository(context));
  }
}
