package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The prescheduled ride could not be booked: the time slot is no longer offered.
 */
public class PrescheduledRideTimeslotError extends APIError {

    public PrescheduledRideTimeslotError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
