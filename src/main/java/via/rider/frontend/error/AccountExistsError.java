package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * An account with these contact details already exists.
 */
public class AccountExistsError extends APIError {

    public AccountExistsError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
