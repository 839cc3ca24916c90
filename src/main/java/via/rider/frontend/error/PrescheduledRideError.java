/*
 * The overbooking and time-slot failures are separate APIError subclasses, not subclasses of this
 * one, so catching this type does not catch them.
 */
package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The prescheduled ride could not be booked.
 */
public class PrescheduledRideError extends APIError {

    public PrescheduledRideError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
