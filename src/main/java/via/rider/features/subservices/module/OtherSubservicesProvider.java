/*
 * Supplies Dagger with a SubServiceInteractor by forwarding each get call to the held
 * SubServiceModule's provideSubServiceInteractor.
 */
package via.rider.features.subservices.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.subservices.SubServiceInteractor;

public final class OtherSubservicesProvider implements Factory<SubServiceInteractor> {
  private final SubServiceModule module;

  public OtherSubservicesProvider(SubServiceModule module) {
    this.module = module;
  }

  @Override
  public SubServiceInteractor get() {
    return provideOtherSubservices(module);
  }

  public static SubServiceInteractor provideOtherSubservices(SubServiceModule module) {
    // A null return from the module becomes an exception here instead of being injected.
    return Preconditions.checkNotNullFromProvides(module.provideSubServiceInteractor());
  }
}
