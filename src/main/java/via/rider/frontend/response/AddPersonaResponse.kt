/*
 * Holds a parsed add-profile answer: the profiles, an optional announcement and the new profile's
 * id, with uuid passed up to BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.person.Personas
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.response.BaseResponse

data class AddPersonaResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("personas") val personas: Personas?,
    @JsonProperty("announcement") val announcement: Announcement?,
    @JsonProperty("new_persona_id") val newPersonaId: Long?
) : BaseResponse(uuid)
