/*
 * Supplies the TenantIdProvider from TenantModule rather than AppModule, by passing it the Context
 * yielded by the injected provider.
 */
package via.rider;

import android.content.Context;

import via.rider.features.tenant.TenantIdProvider;

public final class TenantFactory implements dagger.internal.Factory<TenantIdProvider> {
  private final TenantModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public TenantFactory(TenantModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TenantIdProvider get() {
    // Each call reads the Context again and asks TenantModule for a provider again.
    return provideTenant(module, contextProvider.get());
  }

  public static TenantIdProvider provideTenant(TenantModule instance, Context context) {
    // A null result raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTenantManager(context));
  }
}
