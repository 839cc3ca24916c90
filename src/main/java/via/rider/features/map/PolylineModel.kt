package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

/**
 * A walking route along the streets.
 */
data class PolylineModel(val points: List<ViaLatLng>) : MapPolylineModel
