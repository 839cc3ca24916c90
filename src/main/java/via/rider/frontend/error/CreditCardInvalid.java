/*
 * Lets callers tell a declined card apart from other API errors by type; it adds no fields of its
 * own.
 */
package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The card was declined.
 */
public class CreditCardInvalid extends APIError {

    public CreditCardInvalid(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
