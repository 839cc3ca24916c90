/*
 * Holds the parsed account answer and lets two parts of it change. riderAccount and personas are
 * var, while every other field is fixed once constructed. Both var fields are in the primary
 * constructor, so reassigning one changes equals and hashCode. The nested PromoCodeInfo and
 * BuySubscriptionInfo each carry only a menu name.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.person.Personas
import via.rider.frontend.entity.purchase.BuyRidesInfo
import via.rider.frontend.entity.purchase.CreditPurchaseOption
import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.frontend.entity.rider.WavInfo
import via.rider.frontend.entity.rider.concessions.GetAccountConcessionsSettings
import via.rider.frontend.entity.rider.services.SubServiceModel
import via.rider.infra.frontend.response.BaseResponse

/**
 * The rider's whole account: profile, payment methods, profiles (personas), purchase options and
 * settings. When the rider changes riderAccount or personas, the stored account is replaced by a
 * copy that holds the new ones.
 */
data class GetAccountResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("rider_account") var riderAccount: RiderAccount?,
    @JsonProperty("personas") var personas: Personas?,
    @JsonProperty("active_sub_services") val activeSubServices: List<SubServiceModel>?,
    @JsonProperty("subscription_purchase_options") val subscriptionPurchaseOptions: List<SubscriptionPurchaseOption>?,
    @JsonProperty("credit_purchase_options") val creditPurchaseOptions: List<CreditPurchaseOption>?,
    @JsonProperty("buy_rides_info") val buyRidesInfo: BuyRidesInfo?,
    @JsonProperty("concession_settings") val concessionSettings: GetAccountConcessionsSettings?,
    @JsonProperty("wav_info") val wavInfo: WavInfo?,
    @JsonProperty("promo_code_info") val promoCodeInfo: PromoCodeInfo?,
    @JsonProperty("buy_subscription_info") val buySubscriptionInfo: BuySubscriptionInfo? = null
) : BaseResponse(uuid) {

    /**
     * Has the same shape as BuySubscriptionInfo, but data class equals checks the class, so the
     * two never compare equal.
     */
    data class PromoCodeInfo(@JsonProperty("menu_name") val menuName: String?)

    /**
     * buySubscriptionInfo defaults to null, so it is the one field that Kotlin callers may leave
     * out of the constructor.
     */
    data class BuySubscriptionInfo(@JsonProperty("menu_name") val menuName: String?)
}
