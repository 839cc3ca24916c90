/*
 * An immutable value built in one constructor call: two EnteredLocation ends, a primitive
 * passenger count and a display name for each end. Every field is final, so changing any value
 * means building a new instance.
 */
package via.rider.model;

import via.rider.frontend.entity.location.EnteredLocation;

/**
 * Origin, destination and passengers of a proposal request.
 */
public class ProposalInfo {

    private final EnteredLocation origin;
    private final EnteredLocation destination;
    /**
     * This is an int, so a missing count must be turned into a number before construction, unlike
     * the nullable Integer in ProposalDeeplink.
     */
    private final int passengersCount;
    private final String originName;
    private final String destinationName;

    public ProposalInfo(EnteredLocation origin, EnteredLocation destination, int passengersCount, String originName, String destinationName) {
        this.origin = origin;
        this.destination = destination;
        this.passengersCount = passengersCount;
        this.originName = originName;
        this.destinationName = destinationName;
    }

    public EnteredLocation getOrigin() {
        return origin;
    }

    public EnteredLocation getDestination() {
        return destination;
    }
}
