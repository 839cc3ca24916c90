package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The external account service (an integration, such as a campus login) a new rider signed in
 * with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ExternalLoginDetails(
    @JsonProperty("account_service_name") val accountServiceName: String? = null
) : Serializable
