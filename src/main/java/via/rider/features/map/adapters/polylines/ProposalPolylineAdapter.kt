/*
 * Draws a ColoredPolyline on a GoogleMap in the model's color and keeps its point list current. A
 * model whose points are null yields no line at all.
 */
package via.rider.features.map.adapters.polylines

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

import isleofman.rider.R

import via.rider.features.map.ColoredPolyline

class ProposalPolylineAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : PolylineElementAdapter<ColoredPolyline> {

    override fun add(model: ColoredPolyline): Polyline? {
        // With null points, add returns null and adds nothing to the map.
        return model.points?.let {
            googleMap.addPolyline(
                PolylineOptions()
                .addAll(it.map { p -> p.googleStyleLatLng })
                .width(context.resources.getDimension(R.dimen.polyline_width))
                .color(model.color)
                .zIndex(1f))
        }
    }

    override fun update(model: ColoredPolyline, existingElement: Polyline): Polyline? {
        // With null points, update returns null and leaves the existing line unchanged.
        return model.points?.let {
            existingElement.points = it.map { p -> p.googleStyleLatLng }
            existingElement
        }
    }
}
