package via.rider.frontend.entity.rider.dynamicmenu

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * What a link menu entry opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MenuActionData(
    @JsonProperty("url") val url: String? = null
) : Serializable
