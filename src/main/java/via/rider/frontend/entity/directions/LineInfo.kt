/*
 * Holds the details of a transit line, bound by Jackson from snake_case JSON keys. These cover
 * ids, color, names, headsign, transport type and the operating agency. Every field is nullable,
 * and the extra properties object defaults to null so it can be left out.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum

data class LineInfo(
    @JsonProperty("line_id") val lineId: String?,
    @JsonProperty("color") val color: String?,
    @JsonProperty("short_name") val shortName: String?,
    @JsonProperty("long_name") val longName: String?,
    @JsonProperty("headsign") val headSign: String?,
    @JsonProperty("transportation_type") val transportationType: String?,
    @JsonProperty("agency_name") val agencyName: String?,
    @JsonProperty("agency_url") val agencyUrl: String?,
    @JsonProperty("agency_id") val agencyId: String?,
    @JsonProperty("route_id") val routeId: String?,
    @JsonProperty("additional_properties") val additionalProperties: AdditionalProperties? = null,
) {
    companion object {
        /**
         * This class is declared inside the companion object, so code refers to it as
         * LineInfo.AdditionalProperties.
         */
        data class AdditionalProperties(
            @JsonProperty("booking_types") val bookingType: BookingTypeEnum?
        )
    }
}
