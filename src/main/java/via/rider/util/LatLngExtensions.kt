package via.rider.util

import com.google.android.gms.maps.model.LatLng
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The map point as the rider server writes it.
 */
fun LatLng.fromGoogleStyle(): ViaLatLng = ViaLatLng(latitude, longitude)
