package via.rider.eventbus.event;

import via.rider.infra.frontend.error.APIError;

/**
 * Result of booking a prescheduled ride. The error may be null on failure too.
 */
public class BookPrescheduledResponseEvent {

    private final boolean success;
    private final APIError error;

    public BookPrescheduledResponseEvent(boolean success, APIError error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public APIError getError() {
        return error;
    }
}
