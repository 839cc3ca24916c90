package via.rider.frontend.request

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The data of the app event that the rider accepted the terms and conditions.
 */
data class TermsApprovalData(
    @JsonProperty("terms_and_condition_acceptance_id") val termsAndConditionAcceptanceId: String?
)
