package via.rider.features.van_route

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.StopEntity

/**
 * The van's position, the road it will drive and the stops on the way.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VanRouteResponse(
    @JsonProperty("uuid") val uuid: String? = null,
    @JsonProperty("van_location") val vanLocation: ViaLatLng? = null,
    @JsonProperty("route") val route: List<ViaLatLng>? = null,
    @JsonProperty("stops") val stops: List<StopEntity>? = null,
)
