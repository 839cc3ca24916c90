/*
 * Bundles what one heartbeat returns about the rider's ride: the current ride's details, a pending
 * ride's status, the supplier, inter-modal data, an announcement, a free-form boarding pass map, a
 * no-driver message and trip support. Every field is nullable, so callers check each one.
 * passengerCountChangeInfo also defaults to null when the response is built without it.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.intermodal.InterModalData
import via.rider.frontend.entity.ride.RideDetails
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.support.TripSupport
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.response.BaseResponse

/**
 * The state of the rider's current or pending ride.
 */
data class HeartBeatResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("current_ride_details") val currentRideDetails: RideDetails?,
    @JsonProperty("pending_ride_status") val pendingRideStatus: RideStatus?,
    @JsonProperty("ride_supplier") val rideSupplier: RideSupplier?,
    @JsonProperty("inter_modal_data") val interModalData: InterModalData?,
    @JsonProperty("announcement") val announcement: Announcement?,
    @JsonProperty("boarding_pass") val boardingPass: Map<String, Any?>?,
    @JsonProperty("no_available_driver_message") val noAvailableDriverMessage: String?,
    @JsonProperty("trip_support") val tripSupport: TripSupport?,
    @JsonProperty("passenger_count_change_info") val passengerCountChangeInfo: PassengerCountChangeInfo? = null
) : BaseResponse(uuid) {

    /** Whether the rider may still change the passenger count while waiting for the ride. */
    data class PassengerCountChangeInfo(
        @JsonProperty("disable_in_wait_for_ride") private val disableInWaitForRide: Boolean = true
    ) {
        /**
         * Exposes the private flag. It is true by default when a PassengerCountChangeInfo is built
         * without the argument.
         */
        fun shouldDisablePassengerCountChangeInWFR() = disableInWaitForRide
    }
}
