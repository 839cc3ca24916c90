package via.rider.features.trip_details.usecase.zoom_padding

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import via.rider.features.map.MapItemModel
import via.rider.features.zoom_button.MarkerSizeCalculator

/**
 * Fits the camera around some of the map's elements. The padding grows by half the widest
 * marker, so markers at the edge stay whole on screen.
 */
abstract class MapItemsCameraUpdateUseCase(private val markerSizeCalculator: MarkerSizeCalculator) {

    protected abstract fun selectItems(items: List<MapItemModel>): List<MapItemModel>

    /**
     * Null when none of the chosen elements has a point. A single point is shown at a street zoom.
     */
    fun execute(items: List<MapItemModel>, padding: Int): CameraUpdate? {
        val selected = selectItems(items)
        val points = selected.flatMap { it.mapPoints() }
        if (points.isEmpty()) return null
        if (points.distinct().size == 1) {
            return CameraUpdateFactory.newLatLngZoom(points.first(), SINGLE_POINT_ZOOM)
        }
        val bounds = LatLngBounds.builder().apply { points.forEach { include(it) } }.build()
        val markerPadding = selected.maxOfOrNull { markerSizeCalculator.getHalfWidth(it) } ?: 0
        return CameraUpdateFactory.newLatLngBounds(bounds, padding + markerPadding)
    }

    companion object {
        const val SINGLE_POINT_ZOOM = 16f
    }
}
