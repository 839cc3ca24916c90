package via.rider.features.trip_details.usecase.zoom_handling

import com.google.android.gms.maps.model.LatLng

/**
 * The rider's location as the map last reported it.
 */
class ZoomLocationHandler {

    var location: LatLng? = null
        private set

    fun onLocationChanged(location: LatLng) {
        this.location = location
    }
}
