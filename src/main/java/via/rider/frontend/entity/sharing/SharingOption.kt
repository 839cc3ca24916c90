package via.rider.frontend.entity.sharing

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A "follow us" link of the help center: the network's type and the page to open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SharingOption(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("url") val url: String? = null
) : Serializable
