package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A booked series of prescheduled rides and how many rides it holds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrescheduledRecurringSeries(
    @JsonProperty("id") val id: Long = 0,
    @JsonProperty("prescheduled_recurring_series_details") val prescheduledRecurringSeriesDetails: PrescheduledRecurringSeriesDetails = PrescheduledRecurringSeriesDetails(),
    @JsonProperty("rides_number") val ridesNumber: Int = 0,
    @JsonProperty("sub_service") val subService: String? = null
) : Serializable
