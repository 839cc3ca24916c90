/*
 * Holds a trip's planned and actual timestamps and the duration to its last stop, all bound from
 * JSON.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty

data class TripInfo(
    @JsonProperty("trip_id") val tripId: String?,
    @JsonProperty("planned_arrival_ts") val plannedArrivalTs: Long?,
    @JsonProperty("planned_departure_ts") val plannedDepartureTs: Long?,
    @JsonProperty("actual_departure_ts") val actualDepartureTs: Long?,
    @JsonProperty("duration_to_last_stop") val durationTillLastStopInSeconds: Long?,
) {
    /**
     * Adds the duration to the actual departure, so 1000 plus 600 gives 1600. Planned times are
     * ignored, and if either value is missing the result is null.
     */
    fun getDestinationArrivalTs(): Long? {
        return if (actualDepartureTs == null || durationTillLastStopInSeconds == null) {
            null
        } else {
            actualDepartureTs + durationTillLastStopInSeconds
        }
    }
}
