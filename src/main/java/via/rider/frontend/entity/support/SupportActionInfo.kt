/*
 * Pairs the kind of screen a support action opens with the parameters that kind needs; both stay
 * null when the server leaves them out.
 */
package via.rider.frontend.entity.support

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class SupportActionInfo(
    @JsonProperty("action_list_type") val actionListType: SupportActionType? = null,
    @JsonProperty("action_parameters") val actionParameters: SupportActionParameters? = null
) : Serializable
