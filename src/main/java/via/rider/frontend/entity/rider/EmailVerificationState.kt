package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.verification.VerificationState

/**
 * Whether the rider's email is verified, and the texts of the warning shown until it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EmailVerificationState(
    @JsonProperty("state") val state: VerificationState? = null,
    @JsonProperty("warning_title") val warningTitle: String? = null,
    @JsonProperty("resend_title") val resendTitle: String? = null
) : Serializable
