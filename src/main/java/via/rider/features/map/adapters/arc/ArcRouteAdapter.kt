/*
 * Draws an ArcModel as a dashed, curved polyline on a GoogleMap. add builds the polyline from the
 * model's points and colour, the polyline_width dimension, a 20-on, 10-off dash pattern and
 * z-index 1. update rewrites only the points and colour of the existing polyline, so width and
 * pattern stay as add set them. Both get their points from arcPoints.
 */
package via.rider.features.map.adapters.arc

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.SphericalUtil

import isleofman.rider.R

import via.rider.features.map.ArcModel

class ArcRouteAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : ArcMapAdapter<ArcModel> {

    override fun add(model: ArcModel): Polyline {
        return googleMap.addPolyline(
            PolylineOptions()
                .addAll(arcPoints(model))
                .width(context.resources.getDimension(R.dimen.polyline_width))
                .color(model.color)
                .pattern(listOf(Dash(DASH_LENGTH), Gap(GAP_LENGTH)))
                .zIndex(1f)
        )
    }

    override fun update(model: ArcModel, existingElement: Polyline): Polyline {
        existingElement.points = arcPoints(model)
        existingElement.color = model.color
        return existingElement
    }

    /**
     * A quadratic curve from start to end, bent to the right of the straight line by a fifth of its
     * length at the middle.
     */
    private fun arcPoints(model: ArcModel): List<LatLng> {
        val start = model.start.googleStyleLatLng
        val end = model.end.googleStyleLatLng
        // Distance and heading are measured from start, and the middle lies half the distance
        // along that heading.
        val distance = SphericalUtil.computeDistanceBetween(start, end)
        val heading = SphericalUtil.computeHeading(start, end)
        val middle = SphericalUtil.computeOffset(start, distance / 2, heading)
        // heading + 90 points to the right of the line. For a 1000 m line the control point is 200
        // m off the middle, and the curve at t = 0.5 lies 100 m off, since it weighs the control
        // point by one half.
        val control = SphericalUtil.computeOffset(middle, distance * CURVATURE, heading + 90)

        // Steps 0 to 50 give 51 points; t = 0 yields start and t = 1 yields end exactly. The curve
        // is mixed directly in latitude and longitude.
        return (0..ARC_SEGMENTS).map { step ->
            val t = step.toDouble() / ARC_SEGMENTS
            val u = 1 - t
            LatLng(
                u * u * start.latitude + 2 * u * t * control.latitude + t * t * end.latitude,
                u * u * start.longitude + 2 * u * t * control.longitude + t * t * end.longitude
            )
        }
    }

    /**
     * Fifty segments, a bend factor of 0.2, and dash and gap lengths in pixels.
     */
    private companion object {
        const val ARC_SEGMENTS = 50
        const val CURVATURE = 0.2
        const val DASH_LENGTH = 20f
        const val GAP_LENGTH = 10f
    }
}
