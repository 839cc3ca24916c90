package via.rider.managers

import android.content.Context
import android.content.res.Resources
import via.rider.features.trip_details.mapper.TripDetailsNotificationsMapper

/**
 * Notifies the rider of the trip's progress, in the texts of the given resources.
 */
class TripNotificationsManager(
    private val appContext: Context,
    private val tripDetailsNotificationsMapper: TripDetailsNotificationsMapper,
    private val heartBeatManager: HeartBeatManagerKT,
    private val resources: Resources
)
