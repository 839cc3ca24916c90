/*
 * Holds what a support action answer shows: a title, a body, a list of buttons, a confirmation
 * text and an icon, with uuid passed up to BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.support.enums.icons.SupportActionResponseIcon
import via.rider.infra.frontend.response.BaseResponse

data class ExecuteSupportActionResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("body") val body: String?,
    @JsonProperty("buttons") val buttons: List<Button>?,
    @JsonProperty("confirmation_text") val confirmationText: String?,
    @JsonProperty("support_action_response_icon") val supportActionResponseIcon: SupportActionResponseIcon?
) : BaseResponse(uuid) {

    /**
     * Nested, not inner, so it is built without an outer instance; each button carries only its
     * text.
     */
    data class Button(@JsonProperty("text") val text: String?)
}
