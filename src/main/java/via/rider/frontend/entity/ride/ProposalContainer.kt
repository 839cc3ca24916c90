package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.infra.entity.announcement.Announcement

/**
 * A proposal as the proposals list carries it: the proposal itself with the supplier and the
 * presentation details of its card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProposalContainer(
    @JsonProperty("proposal_type") val proposalType: ProposalType? = null,
    @JsonProperty("proposal") val proposal: RideProposal = RideProposal(),
    @JsonProperty("ride_supplier") val rideSupplier: RideSupplier? = null,
    @JsonProperty("section_title") val sectionTitle: String? = null,
    @JsonProperty("is_wav") val isWav: Boolean = false,
    @JsonProperty("announcement") val announcement: Announcement? = null,
    @JsonProperty("badge_color") val badgeColor: String? = null,
    @JsonProperty("is_airport_express") val isAirportExpress: Boolean = false,
    @JsonProperty("ride_category_label") val rideCategoryLabel: String? = null,
    @JsonProperty("unavailable_provider") val unavailableProvider: UnavailableProvider? = null,
    @JsonProperty("do_eta_info") val doEtaInfo: DoEtaInfo? = null,
    @JsonProperty("is_private") val isPrivate: Boolean = false,
    @JsonProperty("show_public_transport_wfr") val isShowPublicTransportWfr: Boolean? = null,
    @JsonProperty("call_to_action_button_text") val callToActionButtonText: String? = null,
    @JsonProperty("can_show_route") val canShowRoute: Boolean = false
) : Serializable
