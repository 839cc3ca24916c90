/*
 * Provides the RideProposalRepository that AppModule.provideRideProposalRepository builds from the
 * injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.RideProposalRepository;

public final class RideProposalRepositoryFactory implements dagger.internal.Factory<RideProposalRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public RideProposalRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RideProposalRepository get() {
    // The Context is fetched on each call, so constructing the factory resolves nothing.
    return provideRideProposalRepository(module, contextProvider.get());
  }

  public static RideProposalRepository provideRideProposalRepository(AppModule instance,
      Context context) {
    // A null module result becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRideProposalRepository(context));
  }
}
