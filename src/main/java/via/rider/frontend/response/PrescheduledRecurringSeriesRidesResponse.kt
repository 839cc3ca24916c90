package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.ride.recurring.DisplayStatusInfo
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide
import via.rider.infra.frontend.response.BaseResponse

/**
 * The rider's upcoming prescheduled rides and the series they belong to.
 */
data class PrescheduledRecurringSeriesRidesResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("prescheduled_recurring_series") val prescheduledRecurringSeries: List<PrescheduledRecurringSeries>?,
    @JsonProperty("prescheduled_recurring_series_rides") val prescheduledRecurringSeriesRides: List<PrescheduledRecurringSeriesRide>?,
    @JsonProperty("pricing_message") val pricingMessage: String?,
    @JsonProperty("display_status_info_list") val displayStatusInfoList: List<DisplayStatusInfo>?,
    @get:JvmName("shouldDisableEditRideButton")
    @JsonProperty("should_disable_edit_ride_button") val shouldDisableEditRideButton: Boolean = false
) : BaseResponse(uuid)
