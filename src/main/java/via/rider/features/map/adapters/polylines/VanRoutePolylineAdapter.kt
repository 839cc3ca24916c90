/*
 * Draws a VanRoutePolyline on a GoogleMap using the color and z-index the model carries, so
 * callers decide how it stacks against other lines. update replaces only the points, so a later
 * change to color or zIndex in the model does not reach a line that already exists.
 */
package via.rider.features.map.adapters.polylines

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

import isleofman.rider.R

import via.rider.features.van_route.model.VanRoutePolyline

class VanRoutePolylineAdapter(
    private val context: Context,
    private val googleMap: GoogleMap,
) : PolylineElementAdapter<VanRoutePolyline> {

    override fun add(model: VanRoutePolyline): Polyline {
        return googleMap.addPolyline(
            PolylineOptions()
                .addAll(model.points.map { it.googleStyleLatLng })
                .width(context.resources.getDimension(R.dimen.polyline_width))
                .color(model.color)
                .zIndex(model.zIndex)
        )
    }

    override fun update(model: VanRoutePolyline, existingElement: Polyline): Polyline {
        // Only the geometry is refreshed here.
        existingElement.points = model.points.map { it.googleStyleLatLng }
        return existingElement
    }
}
