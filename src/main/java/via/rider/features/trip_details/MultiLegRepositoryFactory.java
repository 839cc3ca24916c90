/*
 * Supplies a MultiLegRepository for Dagger by calling the TripDetailsModule's
 * provideMultiLegRepository on each get; no other dependencies are needed.
 */
package via.rider.features.trip_details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.activities.multileg.MultiLegRepository;

public final class MultiLegRepositoryFactory implements Factory<MultiLegRepository> {
  private final TripDetailsModule module;

  public MultiLegRepositoryFactory(TripDetailsModule module) {
    this.module = module;
  }

  @Override
  public MultiLegRepository get() {
    return provideMultiLegRepository(module);
  }

  public static MultiLegRepository provideMultiLegRepository(TripDetailsModule module) {
    // A null from the module throws here rather than reaching consumers.
    return Preconditions.checkNotNullFromProvides(module.provideMultiLegRepository());
  }
}
