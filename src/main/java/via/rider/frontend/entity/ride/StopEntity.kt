package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

/**
 * A stop of a public transport line. plannedDepartureTs is in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StopEntity(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("location") val location: ViaLatLng? = null,
    @JsonProperty("planned_departure_ts") val plannedDepartureTs: Long? = null,
    @JsonProperty("day_of_week") val dayOfWeek: String? = null,
    @JsonProperty("is_real_time") val isRealTime: Boolean? = null,
    @JsonProperty("is_current_stop") val isCurrentStop: Boolean = false
) : Serializable
