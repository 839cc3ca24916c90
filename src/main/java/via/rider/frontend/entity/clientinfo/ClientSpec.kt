/*
 * Names the calling client's type and version for ClientInfo; the version may be null and unknown
 * JSON fields are ignored.
 */
package via.rider.frontend.entity.clientinfo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ClientSpec(
    @JsonProperty("client_type") val clientType: String,
    @JsonProperty("client_version") val clientVersion: String?
) : Serializable
