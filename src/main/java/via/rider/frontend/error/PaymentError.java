package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The payment failed; the announcement tells the rider what to do.
 */
public class PaymentError extends APIError {

    public PaymentError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
