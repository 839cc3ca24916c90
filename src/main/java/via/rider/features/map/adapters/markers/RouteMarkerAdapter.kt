/*
 * Marks the rider's origin or destination with the untinted route_point drawable, centred on the
 * point at zIndex 2. The icon does not depend on the model, so update only moves the existing
 * marker and returns it.
 */
package via.rider.features.map.adapters.markers

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import isleofman.rider.R

import via.rider.features.map.models.MapLocationModel
import via.rider.util.BitmapUtils

/**
 * The rider's origin and destination on a route.
 */
class RouteMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : ElementAdapter<MapLocationModel> {

    override fun add(model: MapLocationModel): Marker? {
        // The drawable is rasterised each time a marker is added; nothing is cached between calls.
        return googleMap.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(context, R.drawable.route_point)))
                .anchor(0.5f, 0.5f)
                .position(model.point.googleStyleLatLng)
                .zIndex(2f)
        )
    }

    override fun update(model: MapLocationModel, existingElement: Marker): Marker {
        existingElement.position = model.point.googleStyleLatLng
        return existingElement
    }
}
