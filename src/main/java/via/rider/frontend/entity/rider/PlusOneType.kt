package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A kind of extra passenger (or item, such as a bike) the rider can add, with the count chosen and
 * its limits.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PlusOneType(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("current_passengers_count") var currentPassengersCount: Int,
    @JsonProperty("max_passengers_count") val maxPassengersCount: Int?,
    @JsonProperty("min_passengers_count") val minPassengersCount: Int?,
    @JsonProperty("subtitle") val subtitle: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("icon") val icon: String?,
    @JsonProperty("is_item") val isItem: Boolean
) : Serializable
