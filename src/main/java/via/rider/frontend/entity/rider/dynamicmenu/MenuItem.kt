package via.rider.frontend.entity.rider.dynamicmenu

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A side menu entry: type names the screen (such as "ride_history"), label is its title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MenuItem(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("action_data") val actionData: MenuActionData? = null
) : Serializable
