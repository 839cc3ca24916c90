package via.rider.controllers.googlemap

import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.PatternItem

/**
 * What the ride's map shows besides the markers: the route and the route's tasks (stops).
 */
class RideVisualizationController(
    private var routeShown: Boolean = false,
    private var routeTasksShown: Boolean = false,
) {

    fun isRouteShown(): Boolean = routeShown

    fun isRouteTasksShown(): Boolean = routeTasksShown

    companion object {
        private const val WALKING_GAP_PX = 12f

        /** The dotted pattern of walking routes. */
        @JvmStatic
        fun walkingPolylinePattern(): List<PatternItem> = listOf(Dot(), Gap(WALKING_GAP_PX))
    }
}
