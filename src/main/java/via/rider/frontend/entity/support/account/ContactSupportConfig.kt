/*
 * Holds the help center's call and email contact entries, each optional, so a configuration may
 * offer either, both or neither way to reach support.
 */
package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactSupportConfig(
    @JsonProperty("call_contact_support_details") val callDetails: ContactSupportItem? = null,
    @JsonProperty("email_contact_support_details") val emailDetails: ContactSupportItem? = null
) : Serializable
