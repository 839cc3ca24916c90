package via.rider;

import android.content.Context;

import via.rider.features.trip_details.mapper.TripDetailsNotificationsMapper;
import via.rider.managers.HeartBeatManagerKT;
import via.rider.managers.TripNotificationsManager;

/**
 * Supplies TripNotificationsManager from the context, the notifications mapper and
 * HeartBeatManagerKT. The HeartBeatManagerKT is the type HeartBeatManagerFactory supplies.
 */
public final class TripDetailsManagerFactory implements dagger.internal.e<TripNotificationsManager> {
  public static TripNotificationsManager provideTripDetailsManager(AppModule instance, Context context,
      TripDetailsNotificationsMapper tripDetailsNotificationsMapper,
      HeartBeatManagerKT heartBeatManagerKT) {
    return dagger.internal.h.d(instance.provideTripNotificationsManager(context, tripDetailsNotificationsMapper, heartBeatManagerKT));
  }
}
