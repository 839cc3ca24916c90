package via.rider;

import android.content.Context;

import via.rider.features.tenant.TenantIdProvider;

/**
 * Uses TenantModule rather than AppModule to supply the TenantIdProvider from
 * provideTenantManager.
 */
public final class TenantFactory implements dagger.internal.e<TenantIdProvider> {
  public static TenantIdProvider provideTenant(TenantModule instance, Context context) {
    return dagger.internal.h.d(instance.provideTenantManager(context));
  }
}
