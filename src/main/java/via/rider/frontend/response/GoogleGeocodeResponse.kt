/*
 * Reads a geocoding answer, and getAddressEntity() narrows its results to one address near a given
 * point.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.maps.model.LatLng
import via.rider.frontend.entity.google.GoogleGeocodedAddress2
import via.rider.frontend.entity.google.Status
import via.rider.model.AddressEntity

/**
 * The answer of Google's geocoding API: a status and the matching addresses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GoogleGeocodeResponse(
    @JsonProperty("status") val status: Status?,
    @JsonProperty("results") val geocodedAddressList: List<GoogleGeocodedAddress2>?
) {

    /**
     * The address of the match nearest to the location, or null without matches.
     */
    @JsonIgnore
    fun getAddressEntity(location: LatLng?): AddressEntity? {
        // Results without a description are dropped before any comparison, so they can never be
        // chosen.
        val nearest = geocodedAddressList
            ?.filter { it.description != null }
            ?.minByOrNull { address ->
                val point = address.geometry?.location
                // With no location, or no point on a result, the score is MAX_VALUE. minByOrNull
                // keeps the first of equal minima, so without a location the first described
                // result wins.
                if (location == null || point == null) {
                    Double.MAX_VALUE
                } else {
                    val dLat = point.lat - location.latitude
                    val dLng = point.lng - location.longitude
                    // Squared distance in degrees, which is enough to order the results: a point
                    // at (1, 2) compared with (0, 0) scores 5.
                    dLat * dLat + dLng * dLng
                }
            }
        return nearest?.let { AddressEntity(it.description) }
    }
}
