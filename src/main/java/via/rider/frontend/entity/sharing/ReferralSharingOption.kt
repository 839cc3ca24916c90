package via.rider.frontend.entity.sharing

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A way to share the rider's referral code; type "Native" is the system share sheet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ReferralSharingOption(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("share_message") val shareMessage: String? = null
) : Serializable
