package via.rider;

import android.content.Context;

import via.rider.repository.NewViaPassRepository;

/**
 * Supplies the NewViaPassRepository that AppModule builds from the context.
 */
public final class NewViaPassRepositoryFactory implements dagger.internal.e<NewViaPassRepository> {
  public static NewViaPassRepository provideNewViaPassRepository(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideNewViaPassRepository(context));
  }
}
