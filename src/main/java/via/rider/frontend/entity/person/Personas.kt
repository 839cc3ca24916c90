package via.rider.frontend.entity.person

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The rider's profiles and which of them is active.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Personas(
    @JsonProperty("personas") val personas: List<PersonaInfo>? = null,
    @JsonProperty("active_persona_id") val activePersonaId: Long? = null
) : Serializable
