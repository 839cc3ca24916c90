package via.rider;

import android.content.Context;

import via.rider.repository.ShareConfigurationRepository;

/**
 * Supplies the ShareConfigurationRepository that AppModule builds from the given context.
 */
public final class ShareConfigurationRepositoryFactory implements dagger.internal.e<ShareConfigurationRepository> {
  public static ShareConfigurationRepository provideShareConfigurationRepository(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideShareConfigurationRepository(context));
  }
}
