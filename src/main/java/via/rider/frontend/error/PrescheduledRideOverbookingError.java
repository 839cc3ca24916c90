package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The prescheduled ride could not be booked: the time is fully booked.
 */
public class PrescheduledRideOverbookingError extends APIError {

    public PrescheduledRideOverbookingError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
