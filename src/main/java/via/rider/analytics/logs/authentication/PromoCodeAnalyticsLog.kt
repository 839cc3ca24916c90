package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * A promo code was entered at sign-up; an empty result means it was removed.
 */
class PromoCodeAnalyticsLog(promoCode: String?) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("promo_code", if (promoCode.isNullOrEmpty()) "null" else promoCode)
    }

    override fun getName(): String = "promo_code_entered"
}
