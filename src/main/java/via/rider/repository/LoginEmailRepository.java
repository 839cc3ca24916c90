package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The e-mail address the rider logged in or signed up with.
 */
public class LoginEmailRepository extends BaseEncryptedRepository {

    private static final String LOGIN_EMAIL_PREFS   = "via.rider.repository.LOGIN_EMAIL_PREFS";
    private static final String LOGIN_EMAIL         = "via.rider.repository.LOGIN_EMAIL";

    public LoginEmailRepository(Context context) {
        super(context, LOGIN_EMAIL_PREFS);
    }

    @Nullable
    public String getEmail() {
        return getString(LOGIN_EMAIL, null);
    }

    /**
     * Null forgets the stored address.
     */
    public void save(@Nullable String email) {
        setString(LOGIN_EMAIL, email);
    }
}
