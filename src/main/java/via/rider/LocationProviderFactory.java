package via.rider;

import via.rider.util.ViaLocationProvider2;

/**
 * Supplies ViaLocationProvider2, which HeartBeatManagerFactory takes as an input.
 */
public final class LocationProviderFactory implements dagger.internal.e<ViaLocationProvider2> {
  public static ViaLocationProvider2 provideLocationProvider(AppModule instance) {
    return dagger.internal.h.d(instance.provideLocationProvider());
  }
}
