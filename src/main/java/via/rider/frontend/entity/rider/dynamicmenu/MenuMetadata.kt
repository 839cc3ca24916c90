package via.rider.frontend.entity.rider.dynamicmenu

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The side menu the server configures for the city, in display order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MenuMetadata(
    @JsonProperty("menu_items") val menuItems: List<MenuItem>? = null
) : Serializable
