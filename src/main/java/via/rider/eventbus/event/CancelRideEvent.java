package via.rider.eventbus.event;

import via.rider.analytics.logs.cancellation.CancellationReason;

/**
 * Asks to cancel a ride. The ride id may be null, e.g. when cancelling an accepted proposal.
 */
public class CancelRideEvent {

    private final Long rideId;
    private final CancellationReason reason;

    public CancelRideEvent(Long rideId, CancellationReason reason) {
        this.rideId = rideId;
        this.reason = reason;
    }
}
