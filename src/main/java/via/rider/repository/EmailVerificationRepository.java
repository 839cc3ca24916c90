/*
 * Stores one boolean under a single key, read as false until it is set. The getter and setter only
 * wrap the base class's boolean access.
 */
package via.rider.repository;

import android.content.Context;

/**
 * Whether the verification e-mail was sent again since the rider's e-mail last changed.
 */
public class EmailVerificationRepository extends BaseEncryptedRepository {

    private static final String EMAIL_VERIFICATION_PREFS    = "via.rider.repository.EMAIL_VERIFICATION_PREFS";
    private static final String EMAIL_RESENT                = "via.rider.repository.EMAIL_RESENT";

    public EmailVerificationRepository(Context context) {
        super(context, EMAIL_VERIFICATION_PREFS);
    }

    public boolean isEmailResent() {
        return getBoolean(EMAIL_RESENT, false);
    }

    public void setEmailResent(boolean emailResent) {
        setBoolean(EMAIL_RESENT, emailResent);
    }
}
