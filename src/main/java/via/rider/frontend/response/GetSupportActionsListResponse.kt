/*
 * Lists the support actions sent under "actions", with the request uuid passed up to BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.support.SupportAction
import via.rider.infra.frontend.response.BaseResponse

data class GetSupportActionsListResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("actions") val actions: List<SupportAction>?
) : BaseResponse(uuid)
