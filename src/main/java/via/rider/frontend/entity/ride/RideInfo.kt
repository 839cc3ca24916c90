package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.EnteredLocation

/**
 * What a ride or proposal consists of: the requested points, the pickup and drop-off tasks, the
 * vehicle and driver, and the price. Prices are in cents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RideInfo(
    @JsonProperty("origin") val origin: EnteredLocation? = null,
    @JsonProperty("destination") val destination: EnteredLocation? = null,
    @JsonProperty("pickup") val pickup: RideTask? = null,
    @JsonProperty("dropoff") val dropoff: RideTask? = null,
    @JsonProperty("van_info") val vanInfo: VanInfo = VanInfo(),
    @JsonProperty("driver_info") val driverInfo: DriverInfo = DriverInfo(),
    @JsonProperty("n_passengers") val passengers: Int? = null,
    @JsonProperty("header") val header: String? = null,
    @JsonProperty("ride_cost") val rideCost: Int = 0,
    @JsonProperty("original_price") val originalPrice: Int? = null,
    @JsonProperty("toll_road_text") val tollRoadText: String? = null,
    @JsonProperty("price_details") val priceDetails: PriceDetails? = null,
    @JsonProperty("should_show_booking_confirmation") val shouldShowBookingConfirmation: Boolean = false
) : Serializable
