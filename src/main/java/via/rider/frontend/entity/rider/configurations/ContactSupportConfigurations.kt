package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.support.account.AccountSupport
import via.rider.frontend.entity.support.account.ContactSupportConfig

/**
 * The help center's contact and legal sections.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactSupportConfigurations(
    @JsonProperty("header") val header: String? = null,
    @JsonProperty("contact_support_items") val contactSupportItems: ContactSupportConfig? = null,
    @JsonProperty("legal_items") val legalItems: List<AccountSupport>? = null
) : Serializable
