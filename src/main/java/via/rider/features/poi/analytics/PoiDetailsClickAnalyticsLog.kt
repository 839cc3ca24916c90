/*
 * Builds the poi_details_click analytics event under analytics and marketing consent, carrying the
 * POI's description, coordinates, type display name and the action as string parameters.
 */
package via.rider.features.poi.analytics

import via.rider.analytics.AnalyticsEvent
import via.rider.repository.entities.PoiEntity
import via.sdk.consentmanager.ConsentType

class PoiDetailsClickAnalyticsLog(
    private val poiEntity: PoiEntity?,
    private val action: String?
): AnalyticsEvent(listOf(ConsentType.ANALYTICS, ConsentType.MARKETING)) {

    override fun getName(): String = "poi_details_click"

    init {
        parameters.putAll(object : HashMap<String, String>() {
            init {
                // Each key is added only when its value and every object on the way to it are
                // non-null, so a null poiEntity yields at most the action.
                poiEntity?.description?.let {
                    put("station_name", it)
                }
                poiEntity?.latitude?.let {
                    put("station_lat", it.toString())
                }
                poiEntity?.longitude?.let {
                    put("station_lng", it.toString())
                }
                poiEntity?.poiTypeConfiguration?.displayName?.let {
                    put("poi_type", it)
                }
                action?.let {
                    put("action", it)
                }
            }
        })
    }
}
