/*
 * Marks a ride's stop with the ic_line_stop drawable, centred on its point at zIndex 2. update
 * only moves the marker, since the icon does not depend on the model.
 */
package via.rider.features.map.adapters.markers

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import isleofman.rider.R

import via.rider.features.map.models.MapStopModel
import via.rider.util.BitmapUtils

/**
 * Pickup and drop-off stops of a ride.
 */
class StopMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : ElementAdapter<MapStopModel> {

    override fun add(model: MapStopModel): Marker? {
        // A fresh bitmap is drawn from the drawable for each marker added.
        return googleMap.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(context, R.drawable.ic_line_stop)))
                .anchor(0.5f, 0.5f)
                .position(model.point.googleStyleLatLng)
                .zIndex(2f)
        )
    }

    override fun update(model: MapStopModel, existingElement: Marker): Marker {
        existingElement.position = model.point.googleStyleLatLng
        return existingElement
    }
}
