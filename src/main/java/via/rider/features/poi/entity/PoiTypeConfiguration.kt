package via.rider.features.poi.entity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A kind of point of interest (station, hub, hospital...) and how it is shown on the map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PoiTypeConfiguration(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("display_name") val displayName: String? = null,
    @JsonProperty("icon_url") val iconUrl: String? = null,
) : Serializable
