package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A section of legal links in the help center. The links may be narrowed to the valid ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AccountSupport(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("icon_url") val iconUrl: String? = null,
    @JsonProperty("links") var links: List<ContactSupportLegalItemLink>? = null
) : Serializable
