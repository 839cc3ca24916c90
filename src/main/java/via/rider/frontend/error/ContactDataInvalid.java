package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The given contact data or password was not accepted.
 */
public class ContactDataInvalid extends APIError {

    public ContactDataInvalid(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
