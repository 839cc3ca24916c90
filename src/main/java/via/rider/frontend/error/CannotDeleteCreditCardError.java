package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The card can't be removed, e.g. it is the only payment method.
 */
public class CannotDeleteCreditCardError extends APIError {

    public CannotDeleteCreditCardError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
