/*
 * Maps a leg summary from JSON and classifies its raw type string against MultiLegType values for
 * the summary row.
 */
package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.activities.multileg.MultiLegType

/**
 * A leg of an upcoming ride as its summary row shows it. duration is in minutes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LegPreview(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("duration") val duration: Int? = null,
    @JsonProperty("line_name") val lineName: String? = null,
    @JsonProperty("line_color") val lineColor: String? = null,
    @JsonProperty("line_icon_url") val lineIconUrl: String? = null,
    @JsonProperty("service_name") val serviceName: String? = null,
    @JsonProperty("service_icon_url") val serviceIconUrl: String? = null
) : Serializable {

    /**
     * True only when type equals the type string of MultiLegType.VIA. A null or unknown type gives
     * false.
     */
    val isViaType: Boolean
        /**
         * JsonIgnore on the getter keeps this derived flag out of serialized JSON.
         */
        @JsonIgnore get() = type == MultiLegType.VIA.type

    /**
     * Does the same comparison for walking legs. Both flags are false for any other leg type.
     */
    val isWalkingType: Boolean
        @JsonIgnore get() = type == MultiLegType.WALKING.type
}
