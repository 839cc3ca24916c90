package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A repeat choice offered when scheduling. subTitle may hold "{dayOfTheWeek}" for the ride's day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecurringOption(
    @JsonProperty("type") val type: RecurringType? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("sub_title") val subTitle: String? = null
) : Serializable
