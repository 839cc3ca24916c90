package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A profile field (key, such as "phone") the screens leave out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HiddenAccountFields(
    @JsonProperty("key") val key: String? = null
) : Serializable
