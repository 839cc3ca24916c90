/*
 * Shows a location as a two-coloured dot tinted from the design system. add loads the route_point
 * drawable through the BitmapLoader with the outer and inner location colours and adds it centred
 * on the point; update only moves the marker.
 */
package via.rider.features.map.adapters.markers

import androidx.compose.ui.graphics.toArgb

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pelvevan.design_system.DesignSystem

import isleofman.rider.R

import via.rider.features.map.LocationMarkerModel
import via.rider.util.BitmapLoader

class LocationMarkerAdapter(
    private val googleMap: GoogleMap,
    private val markerIconFactory: BitmapLoader
) : ElementAdapter<LocationMarkerModel> {

    override fun add(model: LocationMarkerModel): Marker? {
        // Only the day palette is read, so this adapter never tints the dot with another palette.
        val colors = DesignSystem.getInstance().colorsProvider.dayColors
        // With no bitmap the map's default marker is used.
        val bitmap = markerIconFactory.loadBitmap(
            R.drawable.route_point,
            colors.locationPointOuter.toArgb(),
            colors.locationPointInner.toArgb()
        )
        // The dot is centred on the point.
        return googleMap.addMarker(
            MarkerOptions()
                .apply { bitmap?.let { icon(BitmapDescriptorFactory.fromBitmap(it)) } }
                .anchor(0.5f, 0.5f)
                .position(model.point.googleStyleLatLng)
                .zIndex(2f)
        )
    }

    /**
     * The icon set by add stays as it is, so a palette change reaches only markers added later.
     */
    override fun update(model: LocationMarkerModel, existingElement: Marker): Marker {
        existingElement.position = model.point.googleStyleLatLng
        return existingElement
    }
}
