/*
 * Draws a PolylineModel on a GoogleMap as a walking route: grey, in the pattern from
 * RideVisualizationController, at z-index 1. add styles the line once, and update replaces its
 * points while keeping that styling.
 */
package via.rider.features.map.adapters.polylines

import android.content.Context

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

import isleofman.rider.R

import via.rider.controllers.googlemap.RideVisualizationController
import via.rider.features.map.PolylineModel

class WalkingRoutePolylineAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : PolylineElementAdapter<PolylineModel> {

    override fun add(model: PolylineModel): Polyline {
        return googleMap.addPolyline(
            PolylineOptions()
                .addAll(model.points.map { it.googleStyleLatLng })
                .width(context.resources.getDimension(R.dimen.polyline_width))
                .color(ContextCompat.getColor(context, R.color.color_grey60))
                .pattern(RideVisualizationController.walkingPolylinePattern())
                .zIndex(1f)
        )
    }

    override fun update(model: PolylineModel, existingElement: Polyline): Polyline {
        // Each update rebuilds the full LatLng list from the model.
        existingElement.points = model.points.map { it.googleStyleLatLng }
        return existingElement
    }
}
