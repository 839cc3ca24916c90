package via.rider.frontend.entity.rider.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A sub-service (such as paratransit or on-demand) the rider is enrolled in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SubServiceModel(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("display_name") val display_name: String? = null,
    @JsonProperty("description") val description: String? = null
) : Serializable
