/*
 * Each stop's title is drawn into a StopPointInfoWindowView, whose bitmap becomes the marker icon.
 * add anchors the icon at the bottom centre, so the bubble stands above the point. update moves
 * the marker and draws the bubble again from the current title.
 */
package via.rider.features.map.adapters.markers

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import via.rider.components.map.StopPointInfoWindowView
import via.rider.features.van_route.model.StopPointModel

/**
 * The stops on the van's route, each with its name in a bubble.
 */
class VanMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : ElementAdapter<StopPointModel> {

    override fun add(model: StopPointModel): Marker? {
        return googleMap.addMarker(
            MarkerOptions()
                .icon(createIcon(model))
                .anchor(0.5f, 1f)
                .position(model.point.googleStyleLatLng)
                .zIndex(2f)
        )
    }

    override fun update(model: StopPointModel, existingElement: Marker): Marker {
        existingElement.position = model.point.googleStyleLatLng
        // A new view and bitmap are made on every update, even when the title is unchanged.
        existingElement.setIcon(createIcon(model))
        return existingElement
    }

    private fun createIcon(model: StopPointModel): BitmapDescriptor =
        BitmapDescriptorFactory.fromBitmap(StopPointInfoWindowView(context, model.title, true).bitmap)
}
