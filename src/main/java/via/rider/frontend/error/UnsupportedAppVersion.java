package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * This app version is too old; the rider must update.
 */
public class UnsupportedAppVersion extends APIError {

    public UnsupportedAppVersion(String message, String frontendError, Announcement announcement) {
        super(message, frontendError, announcement);
    }
}
