package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The profile (persona) is unknown or can't be changed.
 */
public class InvalidPersona extends APIError {

    public InvalidPersona(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
