/*
 * Builds the analytics event sent when a ride proposal is shown. Construction runs
 * addProposalParameters, which reads the proposal container (its proposal, ride info, supplier and
 * drop-off ETA info) along with the position, section, currency, labels and request UUID passed
 * in. Most values are added as string parameters only when present, while the yes/no flags and
 * both labels are always added. The collected parameters are then handed to
 * AnalyticsHelper.processParameters. The event reports the name proposal_impression, the MParticle
 * Other type, and the proposal key as its value.
 */
package via.rider.features.proposal.analytics

import android.text.TextUtils

import com.mparticle.MParticle

import isleofman.rider.R

import java.math.BigDecimal
import java.util.Locale

import via.rider.ViaRiderApplication
import via.rider.analytics.ParameterizedAnalyticsEvent
import via.rider.analytics.utils.AnalyticsHelper
import via.rider.features.proposal.model.LegLabel
import via.rider.frontend.entity.ride.ProposalContainer
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideProposal

class ProposalImpressionEvent(
    private val rideProposalContainer: ProposalContainer?,
    private val position: Int,
    private val currencyCode: String?,
    private val doEtaAtProposalName: String,
    private val proposalSection: String?,
    private val proposalPositionInSection: Int,
    private val requestUUID: String,
    private val labels: Set<LegLabel>,
    private val alternativeDeparturesTitle: String?
) : ParameterizedAnalyticsEvent() {

    /**
     * Every parameter is added and processed during construction, so the event is complete as soon
     * as it exists.
     */
    init {
        addProposalParameters()
    }

    private fun addProposalParameters() {
        val proposal = rideProposalContainer?.proposal
        val rideSupplier = rideProposalContainer?.rideSupplier
        val currentTime = System.currentTimeMillis()

        addParameter("uuid", requestUUID)
        if (proposalSection != null) {
            addParameter("proposal section", proposalSection)
        }
        addParameter("proposal_position_in_section", proposalPositionInSection.toString())
        alternativeDeparturesTitle?.let {
            addParameter("pt_frequency_indication", it)
        }

        proposal?.proposalUUID?.let {
            addParameter("proposal_uuid", it)
        }
        proposal?.rideInfo?.priceDetails?.priceChangeReasonText?.let {
            addParameter("price_change_reason", it)
        }
        proposal?.proposalId?.let {
            addParameter("proposal_id", it.toString())
        }
        rideSupplier?.let {
            addParameter("ride_supplier", it.name.lowercase(Locale.getDefault()))
        }

        // The pickup ETA is in epoch seconds; the reported value is minutes from now
        proposal?.rideInfo?.pickup?.etaTime?.let { etaTimeStampInMillis ->
            val formatRawValue = ViaRiderApplication.getInstance()
                .resources
                .getString(R.string.proposal_pu_eta_formatter)
            // Any fractional part is dropped by toLong before scaling to milliseconds. For
            // example, an ETA 300 s after now gives 300,000 ms / 60,000 = 5.0 minutes.
            // Locale.ENGLISH keeps the decimal separator independent of the device locale, and an
            // ETA already in the past yields a negative value.
            val formattedValue = (etaTimeStampInMillis.toDouble().toLong() * 1000).toDouble()
            addParameter(
                "pu_eta",
                String.format(
                    Locale.ENGLISH,
                    formatRawValue,
                    (formattedValue - currentTime.toDouble()) / (60 * 1000)
                )
            )
        }
        proposal?.rideInfo?.pickup?.walkingDistanceInMeters?.let {
            addParameter("walking_distance", it.toString())
        }
        proposal?.rideInfo?.tollRoadText?.let {
            addParameter("toll_cost", it)
        }
        addParameter("is_qr", if (proposal?.hasQrBadge() == true) "Yes" else "No")
        addParameter("is_wav", if (rideProposalContainer?.isWav == true) "True" else "False")
        proposal?.rideInfo?.let {
            addParameter("ride_cost", getRideCostAsDouble(it).toString())
        }
        currencyCode?.let {
            addParameter(
                "ride_cost_currency",
                it
            )
        }
        addParameter("proposal_position", position.toString())

        proposal?.rideInfo?.originalPrice?.let {
            // The original price is always divided by 100, so 1250 becomes 12.5; unlike ride_cost,
            // it is scaled even when zero or negative.
            addParameter("original_ride_cost", (it / 100.0).toString())
        }
        addParameter("is_low_emission", if (proposal?.isLowEmission == true) "Yes" else "No")

        // Both do_eta parameters are added only when a name is given and a text with exactly that
        // name exists; otherwise neither is sent.
        if (!TextUtils.isEmpty(doEtaAtProposalName)) {
            val doEtaTexts = rideProposalContainer?.doEtaInfo?.doEtaTexts
            if (doEtaTexts?.isNotEmpty() == true) {
                doEtaTexts.firstOrNull { it.getName() == doEtaAtProposalName }?.let {
                    addParameter("do_eta_key", doEtaAtProposalName)
                    addParameter("do_eta_value", it.getText())
                }
            }
        }
        rideProposalContainer?.doEtaInfo?.isDoEtaPredicatedByAlgo?.let {
            addParameter("is_do_eta_predicted_by_algo", if (it) "True" else "False")
        }
        // An absent label is reported as the literal string "null" rather than being omitted.
        addParameter(
            "high_demand_label",
            if (labels.contains(LegLabel.HIGH_DEMAND)) "Yes" else "null"
        )
        addParameter(
            "short_connection_label",
            if (labels.contains(LegLabel.SHORT_CONNECTION)) "Yes" else "null"
        )

        // Runs last so it receives the full parameter set.
        AnalyticsHelper.processParameters(parameters)
    }

    /**
     * Positive costs are scaled from hundredths, so 1250 becomes 12.5; zero or negative costs pass
     * through unscaled, so -1 stays -1.0.
     */
    private fun getRideCostAsDouble(rideInfo: RideInfo): Double {
        return BigDecimal.valueOf(
            if (rideInfo.rideCost > 0) rideInfo.rideCost / 100.0 else rideInfo.rideCost.toDouble()
        ).toDouble()
    }

    /**
     * True only when the van has a QR code and the proposal flags the badge as displayed; a null
     * proposal reports No.
     */
    private fun RideProposal.hasQrBadge(): Boolean =
        this.rideInfo?.vanInfo?.qrCode != null && this.isQrBadgeDisplayed

    override fun getName() = "proposal_impression"

    override fun getType() = MParticle.EventType.Other.toString()

    override fun getEventValue(): Any = getProposalKey()

    /**
     * Prefers the proposal UUID, falls back to the numeric id as text, and returns an empty string
     * when neither exists; the result is also the event value.
     */
    fun getProposalKey(): String {
        val key = rideProposalContainer?.proposal?.proposalUUID
            ?: rideProposalContainer?.proposal?.proposalId?.toString()
        return key.orEmpty()
    }
}
