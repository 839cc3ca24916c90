/*
 * Reports a refused e-mail address as its own APIError type; the constructor forwards its three
 * arguments to the superclass unchanged.
 */
package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The e-mail address was not accepted.
 */
public class SuspiciousEmail extends APIError {

    public SuspiciousEmail(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
