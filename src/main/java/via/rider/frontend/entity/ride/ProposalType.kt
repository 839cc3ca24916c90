package via.rider.frontend.entity.ride

/**
 * Whether a proposal is for a ride now or a scheduled one.
 */
enum class ProposalType {
    IMMEDIATE,
    SCHEDULED
}
