package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * The phone verification failed through the rider's input, e.g. a wrong code. illegalPhone is true
 * when the number itself can't be used.
 */
public class PhoneVerificationUserError extends APIError {

    private final Boolean illegalPhone;

    public PhoneVerificationUserError(String message, String frontendError, Announcement announcement, Boolean illegalPhone) {
        super(message, frontendError, announcement);
        this.illegalPhone = illegalPhone;
    }

    public Boolean isIllegalPhone() {
        return illegalPhone;
    }
}
