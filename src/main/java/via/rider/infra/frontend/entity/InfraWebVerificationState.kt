package via.rider.infra.frontend.entity

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Names the web verification page to load: the environment and the stage of the flow.
 */
data class InfraWebVerificationState(
    @JsonProperty("env") val env: String?,
    @JsonProperty("stage") val stage: String?
) : Serializable
