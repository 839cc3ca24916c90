/*
 * Hands out the AnalyticsEventsTracker that AppModule builds; it needs no other dependency, so
 * only the module is kept.
 */
package via.rider;

import via.rider.analytics.AnalyticsEventsTracker;

public final class AnalyticsFactory implements dagger.internal.Factory<AnalyticsEventsTracker> {
  private final AppModule module;

  public AnalyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsEventsTracker get() {
    return provideAnalytics(module);
  }

  public static AnalyticsEventsTracker provideAnalytics(AppModule instance) {
    // A null from the module becomes a NullPointerException here instead of reaching the injection
    // site.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAnalyticsEventsTracker());
  }
}
