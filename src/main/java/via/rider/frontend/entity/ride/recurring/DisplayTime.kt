package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A time window shown for a prescheduled ride; openingTimeSlotsTs is in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DisplayTime(
    @JsonProperty("opening_timeslot_ts") val openingTimeSlotsTs: Long? = null
) : Serializable
