package via.rider.features.poi.model

import via.rider.features.poi.entity.PoiTypeConfiguration
import via.rider.frontend.entity.location.ViaLatLng

/**
 * A point of interest found by a search, as listed among the address suggestions.
 */
data class POISearchModel(
    val name: String?,
    val description: String?,
    val latLng: ViaLatLng?,
    val poiTypeConfiguration: PoiTypeConfiguration?,
)
