package via.rider.viewmodel

import android.app.Activity
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.flow.Flow
import via.rider.features.map.MapEvent
import via.rider.features.zoom_button.model.ZoomTarget
import via.rider.features.zoom_button.model.ZoomTypedButtonUIModel

/**
 * Interface for controlling map zoom operations
 */
interface MapZoomController {

    /**
     * Flow of map events
     */
    val mapEvents: Flow<MapEvent>

    /**
     * Flow of zoom state
     */
    val zoomState: Flow<ZoomTarget>

    /**
     * Provider for accessing map bounds information
     */
    interface MapBoundsProvider {
        /**
         * Get the current map bounds
         * @return LatLngBounds of the current visible map area
         */
        fun getBounds(): LatLngBounds

        /**
         * Get the current zoom level
         * @return Current zoom level
         */
        fun getZoomLevel(): Float
    }

    /**
     * Apply a zoom model to the map
     */
    fun applyZoomModel(mapActivity: Activity, zoomModel: ZoomTypedButtonUIModel<*>)

    /**
     * Enable or disable zoom
     */
    fun setZoomEnabled(enabled: Boolean)
}
