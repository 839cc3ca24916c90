package via.rider.frontend.entity.person

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * How to reach the rider. overrideSuspiciousEmail tells the server the rider kept an email it
 * flagged; the mailing list feature flag comes only from the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactDetails @JvmOverloads constructor(
    @JsonProperty("email") val email: String?,
    @JsonProperty("phone") val phone: String?,
    @JsonProperty("phone_details") val phoneDetails: PhoneDetails?,
    @JsonProperty("subscribed_to_mailing_list") var isSubscribedToMailingList: Boolean?,
    @JsonProperty("override_suspicious_email") val overrideSuspiciousEmail: Boolean?,
    @JsonProperty("mailing_list_subscription_feature_enabled") val isMailingListSubscriptionFeatureEnabled: Boolean? = null
) : Serializable
