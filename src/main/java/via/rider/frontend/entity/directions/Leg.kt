package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.StopEntity

/**
 * One leg of a multi-leg trip: walking, a Via ride or a public transport line. type is the leg
 * type's name (see MultiLegType).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Leg(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("pickup_latlng") val pickupLatLng: ViaLatLng? = null,
    @JsonProperty("dropoff_latlng") val dropoffLatLng: ViaLatLng? = null,
    @JsonProperty("pickup_time") val pickupTime: LegTime? = null,
    @JsonProperty("dropoff_time") val dropoffTime: LegTime? = null,
    @JsonProperty("polyline") val polyline: List<ViaLatLng>? = null,
    @JsonProperty("line_name") val lineName: String? = null,
    @JsonProperty("line_color") val lineColor: String? = null,
    @JsonProperty("stops") val stops: List<StopEntity>? = null,
    @JsonProperty("live_vehicle_data") val liveVehicleData: List<LiveVehicleData>? = null,
    @JsonProperty("alternative_lines") val alternativeLines: List<AlternativeLine>? = null,
    @JsonProperty("alternative_lines_after_pickup_time") val alternativeLinesAfterPickupTime: List<AlternativeLine> = emptyList(),
    @JsonProperty("leg_description") val legDescription: String? = null,
    @JsonProperty("leg_instructions") val legInstructions: String? = null,
    @JsonProperty("leg_sec_instructions") val legSecInstructions: String? = null,
    @JsonProperty("destination_title") val destinationTitle: String? = null,
    @JsonProperty("dropoff_title") val dropoffTitle: String? = null,
    @JsonProperty("final_destination") val finalDestination: String? = null,
    @JsonProperty("labels") val labels: List<String>? = null,
    @JsonProperty("is_short_connection") val isShortConnection: Boolean = false
)
