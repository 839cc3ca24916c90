/*
 * Lets callers catch a deactivated account apart from other API errors by its type; it adds no
 * state of its own.
 */
package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The rider's account was deactivated.
 */
public class AccountInactiveError extends APIError {

    public AccountInactiveError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
