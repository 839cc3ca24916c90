/*
 * Checks a heartbeat response's current ride status.
 */
package via.rider.features.common.extension

import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.response.HeartBeatResponse

fun HeartBeatResponse.isAccepted() =
    currentRideDetails?.rideStatus == RideStatus.ACCEPTED

/**
 * The receiver here is nullable, so a null response or missing ride details gives false.
 */
fun HeartBeatResponse?.isBoarded() =
    this?.currentRideDetails?.rideStatus == RideStatus.BOARDED
