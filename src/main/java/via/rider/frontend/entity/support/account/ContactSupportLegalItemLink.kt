package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A legal document link of the help center (id such as "terms_of_use").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactSupportLegalItemLink(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("icon_url") val iconUrl: String? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("type") val type: LegalLinkType? = null
) : Serializable
