package via.rider.model

import com.google.android.gms.maps.model.LatLng

/**
 * A route to draw on the map, e.g. the walking route to the pickup, as its points in order.
 */
data class RideRoute(val points: List<LatLng>)
