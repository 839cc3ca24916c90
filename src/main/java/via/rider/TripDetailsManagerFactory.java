/*
 * Builds a TripNotificationsManager through AppModule.provideTripNotificationsManager from a
 * Context, a TripDetailsNotificationsMapper and a HeartBeatManagerKT. All three are held as
 * providers and resolved only inside get(), so requesting this manager also requires the heartbeat
 * manager's own dependencies.
 */
package via.rider;

import android.content.Context;

import via.rider.features.trip_details.mapper.TripDetailsNotificationsMapper;
import via.rider.managers.HeartBeatManagerKT;
import via.rider.managers.TripNotificationsManager;

public final class TripDetailsManagerFactory implements dagger.internal.Factory<TripNotificationsManager> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;
  /**
   * The mapper passed second to the module method.
   */
  private final javax.inject.Provider<TripDetailsNotificationsMapper> tripDetailsNotificationsMapperProvider;
  /**
   * The same HeartBeatManagerKT type that the HeartBeatManager factory wraps.
   */
  private final javax.inject.Provider<HeartBeatManagerKT> heartBeatManagerKTProvider;

  public TripDetailsManagerFactory(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<TripDetailsNotificationsMapper> tripDetailsNotificationsMapperProvider, javax.inject.Provider<HeartBeatManagerKT> heartBeatManagerKTProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.tripDetailsNotificationsMapperProvider = tripDetailsNotificationsMapperProvider;
    this.heartBeatManagerKTProvider = heartBeatManagerKTProvider;
  }

  @Override
  public TripNotificationsManager get() {
    // Providers are read in order: Context, mapper, heartbeat manager; an exception from one stops
    // the later ones.
    return provideTripDetailsManager(module, contextProvider.get(), tripDetailsNotificationsMapperProvider.get(), heartBeatManagerKTProvider.get());
  }

  public static TripNotificationsManager provideTripDetailsManager(AppModule instance, Context context,
      TripDetailsNotificationsMapper tripDetailsNotificationsMapper,
      HeartBeatManagerKT heartBeatManagerKT) {
    // A null manager from the module raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTripNotificationsManager(context, tripDetailsNotificationsMapper, heartBeatManagerKT));
  }
}
