/*
 * Jackson-serialized details of one ride in a prescheduled recurring series: time-slot bounds,
 * pickup and dropoff tasks, cost and display times. Constructor annotations read the JSON keys,
 * and matching getter annotations write the same keys back. firstOpeningTimeSlotsTs uses a feature
 * toggle to choose which opening timestamp callers get.
 */
package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.ride.RideTask
import via.rider.repository.repository.RepositoriesContainer

class PrescheduledRecurringSeriesRideDetails @JsonCreator constructor(
    @JsonProperty("opening_timeslot_ts") @get:JsonProperty("opening_timeslot_ts") val openingTimeSlotsTs: Long?,
    @JsonProperty("closing_timeslot_ts") @get:JsonProperty("closing_timeslot_ts") val closingTimeSlotsTs: Long?,
    @JsonProperty("timeslot_method") @get:JsonProperty("timeslot_method") val timeslotMethod: String?,
    @JsonProperty("display_status") @get:JsonProperty("display_status") val displayStatus: String?,
    @JsonProperty("pickup") @get:JsonProperty("pickup") val pickup: RideTask?,
    @JsonProperty("dropoff") @get:JsonProperty("dropoff") val dropoff: RideTask?,
    @JsonProperty("ride_cost") @get:JsonProperty("ride_cost") var rideCost: String?,
    @JsonProperty("display_time") @get:JsonProperty("display_time") val displayTime: List<DisplayTime>?) : Serializable {

        val firstOpeningTimeSlotsTs: Long?
            @JsonIgnore get() {
                // Evaluated on every read and kept out of JSON by @JsonIgnore. With the toggle on,
                // it returns the first DisplayTime's opening timestamp, or null if displayTime is
                // null or empty. Otherwise it returns the top-level openingTimeSlotsTs.
                return if(RepositoriesContainer.getInstance().featureToggleRepository.isPreschedulingV3Enabled())  displayTime?.getOrNull( 0)?.openingTimeSlotsTs else openingTimeSlotsTs
            }
    }
