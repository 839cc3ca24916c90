package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The document an agreement refers to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AgreementDetails(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("url") val url: String? = null
) : Serializable
