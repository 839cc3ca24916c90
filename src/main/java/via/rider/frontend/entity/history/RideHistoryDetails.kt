package via.rider.frontend.entity.history

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.ride.RideSupplier

/**
 * The ride behind a history entry. Addresses are lists of address lines; pickupTs is in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RideHistoryDetails(
    @JsonProperty("ride_id") val rideId: Long? = null,
    @JsonProperty("pickup_ts") val pickupTs: Long = 0,
    @JsonProperty("origin_address") val originAddress: List<String>? = null,
    @JsonProperty("destination_address") val destinationAddress: List<String>? = null,
    @JsonProperty("driver_name") val driverName: String? = null,
    @JsonProperty("passengers_count") val passengersCount: Int = 1,
    @JsonProperty("ride_cost_str") val rideCostStr: String? = null,
    @JsonProperty("ride_supplier") val rideSupplier: RideSupplier? = null,
    @JsonProperty("live_support_component") val liveSupportComponent: LiveSupportComponent? = null
) : Serializable
