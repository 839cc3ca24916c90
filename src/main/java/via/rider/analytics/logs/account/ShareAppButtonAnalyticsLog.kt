/*
 * Click on the share app button, sent only when both analytics and marketing consent are granted;
 * a missing promo code is sent as the text "null".
 */
package via.rider.analytics.logs.account

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.enums.AccessFromScreenEnum
import via.sdk.consentmanager.ConsentType

class ShareAppButtonAnalyticsLog(
    accessFromScreen: AccessFromScreenEnum,
    shareType: String,
    promoCode: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS, ConsentType.MARKETING)) {

    init {
        addParameter("access_from_screen", accessFromScreen.value)
        addParameter("share_type", shareType)
        addParameter("promo_code", promoCode ?: "null")
    }

    override fun getName(): String = "share_app_button_click"
}
