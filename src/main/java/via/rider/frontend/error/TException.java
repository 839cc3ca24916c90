/*
 * Wraps an unexpected server failure as an APIError; it adds no state and forwards message,
 * frontend error code and announcement.
 */
package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * An unexpected failure on the server.
 */
public class TException extends APIError {

    public TException(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
