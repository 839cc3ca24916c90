/*
 * Maps each map model class to the one adapter that draws it on a GoogleMap. All adapters are
 * built when the registry is constructed and share the same map. Two of them share one
 * BitmapLoader, and the route stop adapter gets a mutable icon map keyed by multi-leg type.
 * Callers pass a model to one of three getters, which look up the model's exact runtime class and
 * cast the adapter found to the kind the caller expects.
 */
package via.rider.components.components

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import via.rider.activities.multileg.MultiLegType
import via.rider.features.map.ColoredPolyline
import via.rider.features.map.LineMarkerModel
import via.rider.features.map.LocationMarkerModel
import via.rider.features.map.MapArcModel
import via.rider.features.map.MapEventHandler
import via.rider.features.map.MapPolylineModel
import via.rider.features.map.ArcModel
import via.rider.features.map.BookingMarkerModel
import via.rider.features.map.CustomMarkerModel
import via.rider.features.map.MultiLegMarkerModel
import via.rider.features.map.PolylineModel
import via.rider.features.map.ProposalStraightWalkingPolyline
import via.rider.features.map.adapters.MapAdapter
import via.rider.features.map.adapters.arc.ArcMapAdapter
import via.rider.features.map.adapters.arc.ArcRouteAdapter
import via.rider.features.map.adapters.markers.BookingMarkerAdapter
import via.rider.features.map.adapters.markers.CustomMarkerAdapter
import via.rider.features.map.adapters.markers.ElementAdapter
import via.rider.features.map.adapters.markers.LocationMarkerAdapter
import via.rider.features.map.adapters.markers.MarkerAdapter
import via.rider.features.map.adapters.markers.RouteMarkerAdapter
import via.rider.features.map.adapters.markers.RouteStopMarkerAdapter
import via.rider.features.map.adapters.markers.StopMarkerAdapter
import via.rider.features.map.adapters.markers.StopMarkerMapAdapter
import via.rider.features.map.adapters.markers.VanMarkerAdapter
import via.rider.features.map.adapters.polylines.PolylineElementAdapter
import via.rider.features.map.adapters.polylines.ProposalPolylineAdapter
import via.rider.features.map.adapters.polylines.StraightWalkingPolylineAdapter
import via.rider.features.map.adapters.polylines.VanRoutePolylineAdapter
import via.rider.features.map.adapters.polylines.WalkingRoutePolylineAdapter
import via.rider.features.map.models.MapLocationModel
import via.rider.features.map.models.MapStopModel
import via.rider.features.van_route.model.BlueDotModel
import via.rider.features.van_route.model.StopPointModel
import via.rider.features.van_route.model.VanRoutePolyline
import via.rider.util.BitmapLoader
import via.rider.viewmodel.BookingMarkersViewModel

class MarkerAdapterRegistry(
    context: Context,
    googleMap: GoogleMap,
    markersViewModel: BookingMarkersViewModel,
) {

    /**
     * The lookup uses the model's exact runtime class, so a subclass of a registered type, or an
     * unregistered type, gives null. The cast does not check the generic argument, but it does
     * throw if the class maps to an adapter that is not an ArcMapAdapter.
     */
    fun getArcAdapter(model: MapArcModel): ArcMapAdapter<MapArcModel>? {
        return adapters[model::class.java] as ArcMapAdapter<MapArcModel>?
    }

    /**
     * All three getters share one map, so a model whose adapter is not an ElementAdapter makes
     * this cast throw instead of returning null.
     */
    fun getMarkerAdapter(model: MapEventHandler): ElementAdapter<MapEventHandler>? {
        return adapters[model::class.java] as ElementAdapter<MapEventHandler>?
    }

    /**
     * Same exact-class lookup; any registered class whose adapter is not a PolylineElementAdapter
     * throws here.
     */
    fun getPolylineAdapter(model: MapPolylineModel):
            PolylineElementAdapter<MapPolylineModel>? {
        return adapters[model::class.java] as PolylineElementAdapter<MapPolylineModel>?
    }

    /**
     * Must stay above adapters, because property initializers run in declaration order; moving
     * adapters higher would pass null for this field and for multiLegIcons.
     */
    private val iconFactory = BitmapLoader(context)
    /**
     * Starts empty; only RouteStopMarkerAdapter receives it, and it receives the mutable map
     * itself.
     */
    private val multiLegIcons = mutableMapOf<MultiLegType, BitmapDescriptor>()
    /**
     * Keys are concrete model classes, and the read-only map holds one adapter instance per key
     * for the registry's lifetime. Adding a model type means adding an entry here, with an adapter
     * of the kind that matches the getter callers will use for it.
     */
    private val adapters = mapOf<Class<*>, MapAdapter<*, *>>(
        BookingMarkerModel::class.java to BookingMarkerAdapter(
            googleMap = googleMap,
            bookingMarkersViewModel = markersViewModel
        ),
        LocationMarkerModel::class.java to LocationMarkerAdapter(
            googleMap = googleMap,
            markerIconFactory = iconFactory
        ),
        CustomMarkerModel::class.java to CustomMarkerAdapter(
            context = context,
            googleMap = googleMap
        ),
        MultiLegMarkerModel::class.java to RouteStopMarkerAdapter(
            context = context,
            googleMap = googleMap,
            multiLegIcons = multiLegIcons,
        ),
        LineMarkerModel::class.java to StopMarkerMapAdapter(
            googleMap = googleMap,
            bitmapLoader = iconFactory,
        ),
        ProposalStraightWalkingPolyline::class.java to StraightWalkingPolylineAdapter(
            context = context,
            googleMap = googleMap
        ),
        PolylineModel::class.java to WalkingRoutePolylineAdapter(
            context = context,
            googleMap = googleMap
        ),
        ColoredPolyline::class.java to ProposalPolylineAdapter(
            context = context,
            googleMap = googleMap
        ),
        ArcModel::class.java to ArcRouteAdapter(
            context = context,
            googleMap = googleMap
        ),
        VanRoutePolyline::class.java to VanRoutePolylineAdapter(
            context = context,
            googleMap = googleMap
        ),
        BlueDotModel::class.java to MarkerAdapter(
            context = context,
            googleMap = googleMap
        ),
        StopPointModel::class.java to VanMarkerAdapter(
            context = context,
            googleMap = googleMap
        ),
        MapStopModel::class.java to StopMarkerAdapter(
            context = context,
            googleMap = googleMap
        ),
        MapLocationModel::class.java to RouteMarkerAdapter(
            context = context,
            googleMap = googleMap
        )
    )
}
