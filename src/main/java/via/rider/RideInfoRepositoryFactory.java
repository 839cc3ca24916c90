/*
 * Supplies the RideInfoRepository that AppModule builds from the Context yielded by the injected
 * provider.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.RideInfoRepository;

public final class RideInfoRepositoryFactory implements dagger.internal.Factory<RideInfoRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public RideInfoRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RideInfoRepository get() {
    // No caching: both the Context provider and the module are asked on every call.
    return provideRideInfoRepository(module, contextProvider.get());
  }

  public static RideInfoRepository provideRideInfoRepository(AppModule instance, Context context) {
    // NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRideInfoRepository(context));
  }
}
