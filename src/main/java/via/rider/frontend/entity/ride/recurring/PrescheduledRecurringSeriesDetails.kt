package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.EnteredLocation
import via.rider.frontend.entity.rider.PlusOneType

/**
 * What a prescheduled series books: the points, the passengers and how it repeats. weekDays names
 * the days of a recurring series.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrescheduledRecurringSeriesDetails(
    @JsonProperty("origin") val origin: EnteredLocation? = null,
    @JsonProperty("destination") val destination: EnteredLocation? = null,
    @JsonProperty("n_passengers") val passengersCount: Int? = null,
    @JsonProperty("recurring_series_type") val recurringSeriesType: RecurringType? = null,
    @JsonProperty("plus_one_types") val plusOneTypes: List<PlusOneType>? = null,
    @JsonProperty("discount_code") val discountCode: String? = null,
    @JsonProperty("week_days") val weekDays: List<String>? = null
) : Serializable {

    /** A series without a repeat type counts as a single ride. */
    val isSingleRide: Boolean
        @JsonIgnore get() = recurringSeriesType == null || recurringSeriesType == RecurringType.OT
}
