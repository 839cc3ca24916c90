package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * A rider without a local tax number (CPF) must give one to pay.
 */
public class TouristMissingCPFError extends APIError {

    public TouristMissingCPFError(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
