package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The card is not one of the rider's cards.
 */
public class CardDoesNotBelongToRiderError extends APIError {

    public CardDoesNotBelongToRiderError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
