/*
 * Holds sharing settings: a share message, referral and in-ride sharing options (both lists of
 * ReferralSharingOption), follow-us options and a promo code.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.sharing.ReferralSharingOption
import via.rider.frontend.entity.sharing.SharingOption
import via.rider.infra.frontend.response.BaseResponse

/**
 * promoCode is non-null with a default, so unlike the other fields it needs no null check in
 * Kotlin.
 */
data class GetShareConfigurationsResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("share_message") val shareMessage: String?,
    @JsonProperty("referral_sharing_options") val referralSharingOptions: List<ReferralSharingOption>?,
    @JsonProperty("in_ride_sharing_options") val inRideSharingOptions: List<ReferralSharingOption>?,
    @JsonProperty("follow_us_options") val followUsOptions: List<SharingOption>?,
    @JsonProperty("promo_code") val promoCode: String = ""
) : BaseResponse(uuid)
