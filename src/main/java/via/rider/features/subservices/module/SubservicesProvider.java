/*
 * Supplies Dagger with a SubServiceRepository by forwarding each get call to the held
 * SubServiceModule's provideSubServiceRepository.
 */
package via.rider.features.subservices.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.subservices.SubServiceRepository;

public final class SubservicesProvider implements Factory<SubServiceRepository> {
  private final SubServiceModule module;

  public SubservicesProvider(SubServiceModule module) {
    this.module = module;
  }

  @Override
  public SubServiceRepository get() {
    return provideSubservices(module);
  }

  public static SubServiceRepository provideSubservices(SubServiceModule module) {
    // The module's result passes through checkNotNullFromProvides, so a null repository throws
    // instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(module.provideSubServiceRepository());
  }
}
