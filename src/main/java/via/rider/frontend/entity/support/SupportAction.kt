package via.rider.frontend.entity.support

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A support topic the rider can pick (for a ride or the account), and what picking it does.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SupportAction(
    @JsonProperty("action_id") val actionId: String? = null,
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("icon_url") val iconUrl: String? = null,
    @JsonProperty("action_info") val actionInfo: SupportActionInfo = SupportActionInfo()
) : Serializable
