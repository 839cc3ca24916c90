package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One ride of a prescheduled series.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrescheduledRecurringSeriesRide(
    @JsonProperty("id") val id: Long = 0,
    @JsonProperty("prescheduled_recurring_series_id") val prescheduledRecurringSeriesId: Long? = null,
    @JsonProperty("prescheduled_recurring_series_ride_details") val prescheduledRecurringSeriesRideDetails: PrescheduledRecurringSeriesRideDetails? = null
) : Serializable
