package via.rider;

import android.content.Context;

import via.rider.repository.ABTestingRepository;

/**
 * Supplies the ABTestingRepository that AppModule builds from the context.
 */
public final class ABTestingRepositoryFactory implements dagger.internal.e<ABTestingRepository> {
  public static ABTestingRepository provideABTestingRepository(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideABTestingRepository(context));
  }
}
