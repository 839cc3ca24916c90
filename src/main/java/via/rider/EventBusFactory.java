/*
 * Provides the BusProvider that AppModule.provideBusProvider creates from the injected Context.
 */
package via.rider;

import android.content.Context;

import via.rider.eventbus.BusProvider;

public final class EventBusFactory implements dagger.internal.Factory<BusProvider> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public EventBusFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BusProvider get() {
    // Each call passes the Context the provider currently returns; the factory holds only the
    // module and that provider.
    return provideEventBus(module, contextProvider.get());
  }

  public static BusProvider provideEventBus(AppModule instance, Context context) {
    // Fails with NullPointerException on a null result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBusProvider(context));
  }
}
