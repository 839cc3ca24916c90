package via.rider.eventbus.event;

/**
 * Carries a change of the service area's status.
 */
public class ServiceAreaEvent {

    private final Status status;

    public ServiceAreaEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        SERVICE_AREA_LOADED
    }
}
