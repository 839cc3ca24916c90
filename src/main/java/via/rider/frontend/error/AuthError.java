package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The rider's credentials were refused; the rider must log in again. apiPath is the path of the
 * refused call, errorMessage the text to show, if the server gave one.
 */
public class AuthError extends APIError {

    private final String apiPath;
    private final String errorMessage;

    public AuthError(String message, String frontendError, Announcement announcement, String apiPath, String errorMessage) {
        super(message, frontendError, announcement);
        this.apiPath = apiPath;
        this.errorMessage = errorMessage;
    }

    public String getApiPath() {
        return apiPath;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
