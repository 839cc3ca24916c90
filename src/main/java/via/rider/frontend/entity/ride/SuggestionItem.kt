/*
 * One suggestion's text as read from JSON. Unknown fields are ignored, and a missing text stays
 * null.
 */
package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestionItem(
    @JsonProperty("text") val text: String? = null
) : Serializable
