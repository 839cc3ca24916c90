package via.rider.frontend.entity.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The rider's identity as the server issues it: id and auth token go with every authorized request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WhoAmI(
    @JsonProperty("id") val id: Long? = null,
    @JsonProperty("auth_token") val authToken: String? = null,
    @JsonProperty("account_type") val accountType: String? = null
) : Serializable
