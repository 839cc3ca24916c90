package via.rider.model;

/**
 * Loader shown while the next booking flow step is prepared.
 */
public enum BookingFlowStepsLoaderMode {
    DETAILS_SKELETON,
    EXTRA_PASSENGERS_SKELETON,
    SCHEDULE_SKELETON,
    PROPOSAL_SPINNER
}
