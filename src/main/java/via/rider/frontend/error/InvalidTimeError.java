/*
 * Signals a refused ride time as its own APIError type; message, frontend error code and
 * announcement go to the superclass unchanged.
 */
package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The requested ride time can't be booked.
 */
public class InvalidTimeError extends APIError {

    public InvalidTimeError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
