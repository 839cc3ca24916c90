/*
 * Draws a BlueDotModel as a marker on a GoogleMap: add creates it once and update moves it later.
 * update changes only the position, so the icon, anchor and z-index keep the values set when the
 * marker was created.
 */
package via.rider.features.map.adapters.markers

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import isleofman.rider.R

import via.rider.features.van_route.model.BlueDotModel
import via.rider.util.BitmapUtils

class MarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : ElementAdapter<BlueDotModel> {

    override fun add(model: BlueDotModel): Marker? {
        return googleMap.addMarker(
            MarkerOptions()
                .icon(createIcon(model))
                .anchor(0.5f, 1f)
                .position(model.point.googleStyleLatLng)
                .zIndex(2f)
        )
    }

    override fun update(model: BlueDotModel, existingElement: Marker): Marker {
        existingElement.position = model.point.googleStyleLatLng
        return existingElement
    }

    fun createIcon(model: BlueDotModel): BitmapDescriptor {
        return BitmapDescriptorFactory.fromBitmap(
            BitmapUtils.drawableToBitmap(context, R.drawable.blue_dot)
        )
    }
}
