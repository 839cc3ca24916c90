package via.rider.features.map.adapters.markers

import com.google.android.gms.maps.model.Marker
import via.rider.features.map.MapEventHandler
import via.rider.features.map.adapters.MapAdapter

/**
 * Draws a marker model as a map marker.
 */
interface ElementAdapter<Model : MapEventHandler> : MapAdapter<Model, Marker>
