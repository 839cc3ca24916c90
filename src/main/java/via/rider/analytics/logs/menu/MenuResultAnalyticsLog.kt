package via.rider.analytics.logs.menu

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * Whether the side menu loaded: "success" or "fail".
 */
class MenuResultAnalyticsLog(result: String) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("result", result)
    }

    override fun getName(): String = "menu_result"
}
