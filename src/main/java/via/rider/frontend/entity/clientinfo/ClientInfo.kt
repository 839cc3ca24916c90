package via.rider.frontend.entity.clientinfo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Describes the calling app to the server; sent with most requests.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ClientInfo(
    @JsonProperty("client_spec") val clientSpec: ClientSpec
) : Serializable
