package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A label the rider can tick when rating a ride. isSelected is the rider's choice on this screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RateLabel(
    @JsonProperty("id") val id: Long? = null,
    @JsonProperty("text") val text: String? = null
) : Serializable {

    @JsonIgnore
    var isSelected: Boolean = false
}
