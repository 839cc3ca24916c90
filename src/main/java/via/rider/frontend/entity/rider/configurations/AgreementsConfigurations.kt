package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The agreements sign-up asks for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AgreementsConfigurations(
    @JsonProperty("agreements") val agreements: List<Agreement>? = null,
    @JsonProperty("missing_agreements_message") val missingAgreementsMessage: String? = null
) : Serializable
