/*
 * Draws a model's drawable resource as a titled map marker and keeps that marker in step with the
 * model. add builds the marker once. update rewrites the position, icon and title on the marker
 * the map already holds, then returns that same marker.
 */
package via.rider.features.map.adapters.markers

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import via.rider.features.map.CustomMarkerModel
import via.rider.util.BitmapUtils

class CustomMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : ElementAdapter<CustomMarkerModel> {

    /**
     * The bottom-centre anchor puts the icon's tip on the point, and zIndex 2 keeps it below
     * booking markers, which use 3.
     */
    override fun add(model: CustomMarkerModel): Marker? {
        return googleMap.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(context, model.iconRes)))
                .anchor(0.5f, 1f)
                .position(model.point.googleStyleLatLng)
                .title(model.title)
                .zIndex(2f)
        )
    }

    override fun update(model: CustomMarkerModel, existingElement: Marker): Marker {
        existingElement.position = model.point.googleStyleLatLng
        // The drawable is turned into a new bitmap on every update, even when iconRes has not
        // changed.
        existingElement.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(context, model.iconRes)))
        existingElement.title = model.title
        return existingElement
    }
}
