package via.rider;

import android.content.Context;

import via.rider.repository.MainActionsRepository;

/**
 * Supplies the MainActionsRepository that AppModule builds from the context.
 */
public final class MainActionsRepositoryFactory implements dagger.internal.e<MainActionsRepository> {
  public static MainActionsRepository provideMainActionsRepository(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideMainActionsRepository(context));
  }
}
