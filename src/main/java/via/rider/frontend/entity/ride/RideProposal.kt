/*
 * Describes a proposed ride read from JSON: its ids, supplier, nested RideInfo and display flags.
 * Unknown fields are ignored, and rideInfo defaults to an empty RideInfo so it is never null. The
 * route flag is stored as a nullable Boolean and read through canShowRoute.
 */
package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A ride the server proposes for the rider's request. proposalType may be filled in on the client
 * for proposals that come without one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RideProposal(
    @JsonProperty("proposal_id") val proposalId: Long? = null,
    @JsonProperty("proposal_uuid") val proposalUUID: String? = null,
    @JsonProperty("prescheduled_ride_id") val prescheduledRideId: Long? = null,
    @JsonProperty("proposal_type") var proposalType: String? = null,
    @JsonProperty("ride_supplier") val rideSupplier: RideSupplier? = null,
    @JsonProperty("ride_info") val rideInfo: RideInfo = RideInfo(),
    @JsonProperty("ride_category_label") val rideCategoryLabel: String? = null,
    @JsonProperty("do_eta_info") val doEtaInfo: DoEtaInfo? = null,
    @JsonProperty("show_public_transport_wfr") val isShowPublicTransportWfr: Boolean? = null,
    @JsonProperty("call_to_action_button_text") val callToActionButtonText: String? = null,
    @JsonProperty("can_show_route") val showRoute: Boolean? = null,
    @JsonProperty("is_qr_badge_displayed") val isQrBadgeDisplayed: Boolean = false,
    @JsonProperty("is_low_emission") val isLowEmission: Boolean = false
) : Serializable {

    /**
     * The server's can_show_route may be absent, false or true. Absent and false both mean no
     * route, so only an explicit true returns true.
     */
    fun canShowRoute() = showRoute == true
}
