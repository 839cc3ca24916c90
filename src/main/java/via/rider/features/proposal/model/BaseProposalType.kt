package via.rider.features.proposal.model

/**
 * Whether a proposal is for a ride now or for a prescheduled ride.
 */
enum class BaseProposalType {
    OnDemand,
    Prescheduled,
}
