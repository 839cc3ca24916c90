package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A profile field the rider may not edit (key, such as "email"), and why.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DisabledAccountFields(
    @JsonProperty("key") val key: String? = null,
    @JsonProperty("explanation_text") val explanationText: String? = null
) : Serializable
