package via.rider.frontend.entity.history

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Texts of the "issue with this ride" block under a history entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LiveSupportComponent(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("button_title") val buttonTitle: String? = null
) : Serializable
