/*
 * Supplies an AnalyticsTracker that AppModule builds from the injected Context, and rejects a null
 * result with NullPointerException.
 */
package via.rider;

import android.content.Context;

import via.rider.analytics.AnalyticsTracker;

public final class AnalyticsTrackerFactory implements dagger.internal.Factory<AnalyticsTracker> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public AnalyticsTrackerFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsTracker get() {
    // Every call reads the Context provider again and calls the module method again; any sharing
    // of the tracker is up to AppModule.
    return provideAnalyticsTracker(module, contextProvider.get());
  }

  public static AnalyticsTracker provideAnalyticsTracker(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(context));
  }
}
