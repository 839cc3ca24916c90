package via.rider.analytics.logs.agreements

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * A log about the legal agreements (terms of use, privacy policy) with the screen they were opened
 * from.
 */
abstract class BaseLegalAgreementsAnalyticsLog(entryPoint: EntryPoint) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("entry_point", entryPoint.value)
    }

    enum class EntryPoint(val value: String) {
        SignUp("sign_up")
    }
}
