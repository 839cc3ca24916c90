package via.rider.features.map.adapters.arc

import com.google.android.gms.maps.model.Polyline
import via.rider.features.map.MapArcModel
import via.rider.features.map.adapters.MapAdapter

/**
 * Draws an arc model as a curved map polyline.
 */
interface ArcMapAdapter<Model : MapArcModel> : MapAdapter<Model, Polyline>
