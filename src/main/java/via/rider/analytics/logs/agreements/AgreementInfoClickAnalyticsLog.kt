/*
 * Click on an agreement's info. It sends the source screen's value and the agreement's title and
 * URL, each as the text "null" when the details or that field are missing.
 */
package via.rider.analytics.logs.agreements

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.frontend.entity.rider.configurations.Agreement
import via.sdk.consentmanager.ConsentType

class AgreementInfoClickAnalyticsLog(
    accessFromScreen: AccessFromScreenEnum,
    agreement: Agreement
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("access_from_screen", accessFromScreen.value)
        addParameter("agreement_title", agreement.agreementDetails?.title ?: "null")
        addParameter("agreement_url", agreement.agreementDetails?.url ?: "null")
    }

    override fun getName(): String = "agreement_info_click"
}
