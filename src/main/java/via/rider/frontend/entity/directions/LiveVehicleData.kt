/*
 * Carries a vehicle's current location, its pickup ETA timestamp, a real-time flag and the route
 * to pickup as points, all nullable.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.location.ViaLatLng

data class LiveVehicleData(
    @JsonProperty("van_current_location") val vanCurrentLocation: VehicleLocation?,
    @JsonProperty("pickup_eta_ts") val pickupEtaTimestamp: Long?,
    @JsonProperty("is_real_time") val isRealTime: Boolean?,
    @JsonProperty("polyline_to_pickup") val polylineToPickup: List<ViaLatLng>?
)
