package via.rider.eventbus.event;

/**
 * Phase of the booking flow, posted whenever the flow's buttons change.
 */
public enum BookingPhase {
    NONE,
    PU_DO,
    PROPOSAL
}
