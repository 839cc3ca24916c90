/*
 * createIcon picks a drawable from isEdge and tints it through the BitmapLoader, and both add and
 * update use it. When the loader yields no bitmap, add draws nothing and returns null. update
 * still moves the marker in that case and keeps its old icon.
 */
package via.rider.features.map.adapters.markers

import android.graphics.Color

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import isleofman.rider.R

import via.rider.features.map.LineMarkerModel
import via.rider.util.BitmapLoader

/**
 * Stops of a public transport line in the line's colour; the first and last stop of the leg use
 * the edge drawable.
 */
class StopMarkerMapAdapter(
    private val googleMap: GoogleMap,
    private val bitmapLoader: BitmapLoader,
) : ElementAdapter<LineMarkerModel> {

    override fun add(model: LineMarkerModel): Marker? {
        val icon = createIcon(model) ?: return null
        return googleMap.addMarker(
            MarkerOptions()
                .icon(icon)
                .anchor(0.5f, 0.5f)
                .position(model.point.googleStyleLatLng)
                .zIndex(2f)
        )
    }

    override fun update(model: LineMarkerModel, existingElement: Marker): Marker {
        existingElement.position = model.point.googleStyleLatLng
        createIcon(model)?.let { existingElement.setIcon(it) }
        return existingElement
    }

    private fun createIcon(model: LineMarkerModel): BitmapDescriptor? {
        // Example: isEdge true gives ic_line_edge, and false gives ic_line_stop.
        val lineRes = if (model.isEdge) R.drawable.ic_line_edge else R.drawable.ic_line_stop
        // model.color and white go to the loader as the drawable's two colours; a null bitmap
        // stays null.
        return bitmapLoader.loadBitmap(lineRes, model.color, Color.WHITE)
            ?.let { BitmapDescriptorFactory.fromBitmap(it) }
    }
}
