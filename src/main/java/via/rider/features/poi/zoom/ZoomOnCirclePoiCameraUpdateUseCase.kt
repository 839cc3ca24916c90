package via.rider.features.poi.zoom

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import via.rider.features.zoom_button.model.ZoomTarget

/**
 * Fits the camera around the circle of points of interest.
 */
class ZoomOnCirclePoiCameraUpdateUseCase {

    fun execute(target: ZoomTarget.ZoomOnPoiGeoCircle, padding: Int): CameraUpdate {
        val center = target.center.googleStyleLatLng
        // The corners of the square around the circle lie radius * sqrt(2) from its centre.
        val cornerDistance = target.radius * Math.sqrt(2.0)
        val bounds = LatLngBounds(
            SphericalUtil.computeOffset(center, cornerDistance, 225.0),
            SphericalUtil.computeOffset(center, cornerDistance, 45.0)
        )
        return CameraUpdateFactory.newLatLngBounds(bounds, padding)
    }
}
