package via.rider;

import android.content.Context;

import via.rider.analytics.AnalyticsTracker;

/**
 * Supplies the AnalyticsTracker that AppModule builds from the context.
 */
public final class AnalyticsTrackerFactory implements dagger.internal.e<AnalyticsTracker> {
  public static AnalyticsTracker provideAnalyticsTracker(AppModule instance, Context context) {
    return dagger.internal.h.d(instance.provideAnalyticsTracker(context));
  }
}
