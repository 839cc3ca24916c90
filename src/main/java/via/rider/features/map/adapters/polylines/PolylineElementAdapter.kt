package via.rider.features.map.adapters.polylines

import com.google.android.gms.maps.model.Polyline
import via.rider.features.map.MapPolylineModel
import via.rider.features.map.adapters.MapAdapter

/**
 * Draws a line model as a map polyline.
 */
interface PolylineElementAdapter<Model : MapPolylineModel> : MapAdapter<Model, Polyline>
