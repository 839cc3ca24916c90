package via.rider.features.service_area.module

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import via.rider.features.service_area.model.ServiceAreaBounds
import via.rider.features.service_area.model.ServicePolygon

/**
 * Holds the service area last loaded, for every screen and use case that reads the polygons.
 */
class PolygonsUpdateDelegate {

    private val bounds = MutableLiveData<ServiceAreaBounds>()

    /** The city the held polygons belong to. */
    var cityId: Long? = null
        private set

    val serviceAreaBounds: LiveData<ServiceAreaBounds>
        get() = bounds

    val polygons: List<ServicePolygon>
        get() = bounds.value?.servicePolygons.orEmpty()

    fun update(serviceAreaBounds: ServiceAreaBounds, cityId: Long?) {
        // Set at once on the main thread, so a reader right after the update sees the new bounds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.cityId = cityId
            bounds.value = serviceAreaBounds
        } else {
            Handler(Looper.getMainLooper()).post {
                this.cityId = cityId
                bounds.value = serviceAreaBounds
            }
        }
    }

    fun clear() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cityId = null
            bounds.value = null
        } else {
            Handler(Looper.getMainLooper()).post {
                cityId = null
                bounds.value = null
            }
        }
    }
}
