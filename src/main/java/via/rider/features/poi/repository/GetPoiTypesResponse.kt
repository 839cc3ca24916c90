/*
 * Server reply to GetPoiTypesRequest. Unknown JSON fields are ignored, and missing fields stay
 * null.
 */
package via.rider.features.poi.repository

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.features.poi.entity.PoiTypeConfiguration

@JsonIgnoreProperties(ignoreUnknown = true)
data class GetPoiTypesResponse(
    @JsonProperty("uuid") val uuid: String? = null,
    @JsonProperty("poi_types") val poiTypes: List<PoiTypeConfiguration>? = null,
)
