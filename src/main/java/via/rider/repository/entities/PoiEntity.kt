package via.rider.repository.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.features.poi.entity.PoiTypeConfiguration

/**
 * A point of interest the rider can pick as an address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PoiEntity(
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("latitude") val latitude: Double? = null,
    @JsonProperty("longitude") val longitude: Double? = null,
    @JsonProperty("poi_type_configuration") val poiTypeConfiguration: PoiTypeConfiguration? = null
) : Serializable
