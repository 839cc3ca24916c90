package via.rider.features.trip_details.usecase.zoom_handling

import android.content.Context
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import via.rider.features.feedback.FeedbackService
import via.rider.util.PermissionsHelper

/**
 * The camera move of the trip details map when it zooms by itself: to the rider's location when
 * location may be read, else to the city.
 */
class ZoomHandlingUseCase(
    private val permissionsHelper: PermissionsHelper,
    private val cityZoomHandler: CityZoomHandler,
    private val zoomPaddingHandler: ZoomPaddingHandler,
    private val zoomLocationHandler: ZoomLocationHandler,
    private val zoomTriggerHandler: ZoomTriggerHandler,
    private val feedbackService: FeedbackService,
) {

    /**
     * Null once the rider has moved the map, or when no place is known.
     */
    fun execute(context: Context): CameraUpdate? {
        if (!zoomTriggerHandler.shouldZoom()) return null
        val locationGranted = PermissionsHelper.arePermissionsGranted(context, PermissionsHelper.locationPermissions)
        val target = (if (locationGranted) zoomLocationHandler.location else null)
            ?: if (locationGranted) cityZoomHandler.getDefaultTarget() else cityZoomHandler.getCityCenter()
        return target?.let { CameraUpdateFactory.newLatLngZoom(it, if (it != cityZoomHandler.getCityCenter()) LOCATION_ZOOM else CITY_ZOOM) }
    }

    fun getBottomPadding(): Int = zoomPaddingHandler.bottomPadding

    private companion object {
        const val LOCATION_ZOOM = 16f
        const val CITY_ZOOM = 12f
    }
}
