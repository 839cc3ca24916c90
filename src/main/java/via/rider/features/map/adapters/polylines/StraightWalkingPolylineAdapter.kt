/*
 * Draws a ProposalStraightWalkingPolyline on a GoogleMap as a grey line in the shared walking
 * pattern, and lets a caller reshape it later. Color, width, pattern and z-index are set only in
 * add, and update swaps the points alone.
 */
package via.rider.features.map.adapters.polylines

import android.content.Context

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

import isleofman.rider.R

import via.rider.controllers.googlemap.RideVisualizationController
import via.rider.features.map.ProposalStraightWalkingPolyline

class StraightWalkingPolylineAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : PolylineElementAdapter<ProposalStraightWalkingPolyline> {

    override fun add(model: ProposalStraightWalkingPolyline): Polyline {
        return googleMap.addPolyline(
            PolylineOptions()
                .addAll(model.points.map { it.googleStyleLatLng })
                .width(context.resources.getDimension(R.dimen.polyline_width))
                .color(ContextCompat.getColor(context, R.color.color_grey60))
                .pattern(RideVisualizationController.walkingPolylinePattern())
                .zIndex(1f)
        )
    }

    override fun update(model: ProposalStraightWalkingPolyline, existingElement: Polyline): Polyline {
        // The whole points list is replaced, so the line follows the new model exactly and no old
        // points remain.
        existingElement.points = model.points.map { it.googleStyleLatLng }
        return existingElement
    }
}
