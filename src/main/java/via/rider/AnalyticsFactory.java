package via.rider;

import via.rider.analytics.AnalyticsEventsTracker;

/**
 * Supplies AnalyticsEventsTracker from AppModule; it takes no dependencies.
 */
public final class AnalyticsFactory implements dagger.internal.e<AnalyticsEventsTracker> {
  public static AnalyticsEventsTracker provideAnalytics(AppModule instance) {
    return dagger.internal.h.d(instance.provideAnalyticsEventsTracker());
  }
}
