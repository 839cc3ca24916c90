package via.rider.activities;

/**
 * Injects the dependencies of {@link RideCreditActivity}.
 */
public interface RideCreditInjector {
    /**
     * Returns nothing, so injected values can only end up on the activity passed in.
     */
    void injectRideCredit(RideCreditActivity activity);
}
