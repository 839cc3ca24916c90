/*
 * Supplies the ViaLocationProvider2 from AppModule.provideLocationProvider, which takes no
 * arguments.
 */
package via.rider;

import via.rider.util.ViaLocationProvider2;

public final class LocationProviderFactory implements dagger.internal.Factory<ViaLocationProvider2> {
  private final AppModule module;

  public LocationProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ViaLocationProvider2 get() {
    return provideLocationProvider(module);
  }

  public static ViaLocationProvider2 provideLocationProvider(AppModule instance) {
    // The null check throws NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLocationProvider());
  }
}
