/*
 * Builds the poi_click analytics event, sent under analytics and marketing consent, with the POI
 * name and hub flag as string parameters; a null value leaves its key out.
 */
package via.rider.features.poi.analytics

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class PoiClickAnalyticsLog(
    private val poiName: String?,
    private val isHub: Boolean?
): AnalyticsEvent(listOf(ConsentType.ANALYTICS, ConsentType.MARKETING)) {

    override fun getName(): String = "poi_click"

    init {
        parameters.putAll(object : HashMap<String, String>() {
            init {
                poiName?.let {
                    put("poi_name", it)
                }
                isHub?.let {
                    put("is_hub", it.toString())
                }
            }
        })
    }
}
