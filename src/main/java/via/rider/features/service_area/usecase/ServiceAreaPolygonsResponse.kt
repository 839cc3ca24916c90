/*
 * Jackson models of the service area answer. Unknown fields are ignored and every field has a
 * default value.
 */
package via.rider.features.service_area.usecase

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The server's answer with the polygons of the city's service area.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ServiceAreaPolygonsResponse(
    @JsonProperty("uuid") val uuid: String? = null,
    @JsonProperty("service_areas") val serviceAreas: List<ServiceAreaPolygonEntity>? = null,
)

/**
 * One area of the answer. A null polygon list becomes no points in ServiceAreaMapper, and
 * ServicePolygon.contains is then false for any location.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ServiceAreaPolygonEntity(
    @JsonProperty("id") val id: Long = 0,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("is_manual_whitelist_selection") val isManualWhitelistSelection: Boolean = false,
    @JsonProperty("is_airport") val isAirport: Boolean = false,
    @JsonProperty("polygon") val polygon: List<ViaLatLng>? = null,
)
