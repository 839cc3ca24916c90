package via.rider;

import android.content.Context;

import via.rider.repository.AnalyticsRepository;

/**
 * Supplies the AnalyticsRepository that AppModule builds from the context.
 */
public final class AnalyticsRepositoryFactory implements dagger.internal.e<AnalyticsRepository> {
  public static AnalyticsRepository provideAnalyticsRepository(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideAnalyticsRepository(context));
  }
}
