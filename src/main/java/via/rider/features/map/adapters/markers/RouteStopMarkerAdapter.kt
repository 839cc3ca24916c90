/*
 * Draws one marker per leg start, with the icon chosen by leg type. getIcon turns a model into an
 * icon or null. It draws a MultiLegMarkerView the first time a type is seen and reuses that icon
 * from the shared cache afterwards. add and update both go through getIcon and return null when it
 * gives no icon.
 */
package via.rider.features.map.adapters.markers

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import via.rider.activities.multileg.MultiLegType
import via.rider.components.map.MultiLegMarkerView
import via.rider.features.map.MultiLegMarkerModel

/**
 * Leg start markers; each leg type's icon is drawn once and kept in [multiLegIcons].
 */
class RouteStopMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap,
    private val multiLegIcons: MutableMap<MultiLegType, BitmapDescriptor>,
) : ElementAdapter<MultiLegMarkerModel> {

    override fun add(model: MultiLegMarkerModel): Marker? {
        // A leg type without a map marker draws nothing.
        val icon = getIcon(model) ?: return null
        return googleMap.addMarker(
            MarkerOptions()
                .icon(icon)
                .anchor(0.5f, 0.5f)
                .position(model.point.googleStyleLatLng)
                .zIndex(2f)
        )
    }

    /**
     * With no icon the existing marker is neither moved nor changed, and null is returned.
     */
    override fun update(model: MultiLegMarkerModel, existingElement: Marker): Marker? {
        val icon = getIcon(model) ?: return null
        existingElement.position = model.point.googleStyleLatLng
        existingElement.setIcon(icon)
        return existingElement
    }

    private fun getIcon(model: MultiLegMarkerModel): BitmapDescriptor? {
        // Example: a model whose legType is null, or whose type has no mapMarkerId, yields null
        // here and is never cached.
        val legType = model.legType ?: return null
        val markerId = legType.mapMarkerId ?: return null
        // The cache is keyed by leg type alone and is supplied by the caller, so every adapter
        // given the same map shares the icons drawn into it.
        return multiLegIcons.getOrPut(legType) {
            val markerView = MultiLegMarkerView(context).apply {
                // The countdown is left out, so the cached bitmap holds nothing specific to one
                // leg.
                setMarker(markerId = markerId, countdown = null)
            }
            BitmapDescriptorFactory.fromBitmap(markerView.bitmap)
        }
    }
}
