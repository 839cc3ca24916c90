/*
 * Holds the parsed profiles (Personas) of a choose-profile answer, with uuid passed up to
 * BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.person.Personas
import via.rider.infra.frontend.response.BaseResponse

data class ChoosePersonaResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("personas") val personas: Personas?
) : BaseResponse(uuid)
