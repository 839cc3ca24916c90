package via.rider.eventbus.event;

/**
 * Posted when the accepted proposal's response arrives; carries the ride id, which may be null.
 */
public class CancelRequest {

    private final Long rideId;

    public CancelRequest(Long rideId) {
        this.rideId = rideId;
    }

    public Long getRideId() {
        return rideId;
    }
}
