package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The pass the rider holds now.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ActiveSubscription(
    @JsonProperty("short_expiration_term") val shortExpirationTerm: String? = null
) : Serializable
