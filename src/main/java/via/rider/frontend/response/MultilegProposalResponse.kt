/*
 * Describes a multi-leg trip proposal for ride rideId: the legs, a title for the requested
 * drop-off, two optional headers, a call-to-action button, a footer banner and whether the route
 * may be drawn. Every field is nullable, including canShowRoute, so a missing flag arrives as null
 * rather than false.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.directions.Leg
import via.rider.infra.frontend.response.BaseResponse

/**
 * The legs of a trip (walking, riding, public transport) with its headers, button and banner.
 */
data class MultilegProposalResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("ride_id") val rideId: Long?,
    @JsonProperty("legs") val legs: List<Leg>?,
    @JsonProperty("requested_dropoff_title") val requestedDropoffTitle: String?,
    @JsonProperty("scheduled_header") val scheduledHeader: Header?,
    @JsonProperty("eta_header") val etaHeader: Header?,
    @JsonProperty("call_to_action") val callToAction: CallToAction?,
    @JsonProperty("footer_banner") val footerBanner: FooterBanner?,
    @JsonProperty("can_show_route") val canShowRoute: Boolean?
) : BaseResponse(uuid) {

    /** A header shows the time when there is one (seconds), else the text. */
    data class Header(
        @JsonProperty("text") val text: String?,
        @JsonProperty("label") val label: String?,
        @JsonProperty("time") val time: Time?
    )

    /**
     * Wraps the header's timestamp in its own JSON object under "timestamp".
     */
    data class Time(@JsonProperty("timestamp") val timestamp: Long?)

    data class CallToAction(
        @JsonProperty("button_text") val buttonText: String?,
        @JsonProperty("type") val type: String?,
        @JsonProperty("package_name") val packageName: String?,
        @JsonProperty("url") val url: String?
    )

    /**
     * A message and an icon value, both optional.
     */
    data class FooterBanner(
        @JsonProperty("message") val message: String?,
        @JsonProperty("icon") val icon: String?
    )
}
