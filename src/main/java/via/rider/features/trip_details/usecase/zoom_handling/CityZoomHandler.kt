package via.rider.features.trip_details.usecase.zoom_handling

import com.google.android.gms.maps.model.LatLng
import via.rider.features.city.CityRepository
import via.rider.util.ViaLocationProvider2

/**
 * Where the map looks when there is nothing of the trip to show: the rider's last known location,
 * else the centre of the rider's city.
 */
class CityZoomHandler(
    private val locationProvider: ViaLocationProvider2,
    private val cityRepository: CityRepository,
) {

    fun getCityCenter(): LatLng? = cityRepository.getLocationInfo()?.cityCenter?.googleStyleLatLng

    fun getDefaultTarget(): LatLng? =
        locationProvider.lastLocation?.let { LatLng(it.latitude, it.longitude) } ?: getCityCenter()
}
