package via.rider.features.common.repository

import com.google.android.gms.maps.model.LatLng
import via.rider.frontend.entity.location.LocationInfo

/**
 * Asks the server which city serves a location.
 */
interface CityRepository {

    /**
     * The rider's current city, null while none is known.
     */
    val locationInfo: LocationInfo?

    /**
     * Throws the request's error when the server call fails.
     */
    suspend fun fetchCity(latLng: LatLng?): GetCityResponse
}
