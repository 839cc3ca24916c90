package via.rider.frontend.request.body

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesDetails
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails

/**
 * The ride to preschedule: its time window, its series (origin, destination, passengers, days)
 * and the notes for the driver. Timestamps are in seconds.
 */
data class PrescheduleRequestBody(
    @JsonProperty("who_am_i") val whoAmI: WhoAmI?,
    @JsonProperty("rider_id") val riderId: Long?,
    @JsonProperty("prescheduled_recurring_series_ride_details") val rideDetails: PrescheduledRecurringSeriesRideDetails?,
    @JsonProperty("prescheduled_recurring_series_details") val seriesDetails: PrescheduledRecurringSeriesDetails?,
    @JsonProperty("recurring_end_ts") val recurringEndTimestamp: Long?,
    @JsonProperty("recurring_schedule_end_ts") val recurringScheduleEndTimestamp: Long?,
    @JsonProperty("client_details") val clientDetails: ClientInfo?,
    @JsonProperty("pickup_notes") val pickupNotes: String?,
    @JsonProperty("dropoff_notes") val dropoffNotes: String?
)
