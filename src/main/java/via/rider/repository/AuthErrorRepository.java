/*
 * Stores one AuthError as three strings plus a stored flag and rebuilds it on read. setAuthError
 * writes all four values in one edit, and null clears every value in these preferences through
 * drop. getAuthError returns null unless the flag is set. Otherwise it builds a new AuthError with
 * the fixed type "AuthError" and null as its third argument.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

import via.rider.frontend.error.AuthError;

/**
 * The auth error that logged the rider out, kept until the splash screen has shown it.
 */
public class AuthErrorRepository extends BaseEncryptedRepository {

    private static final String AUTH_ERROR_PREFS            = "via.rider.repository.AUTH_ERROR_PREFS";
    private static final String AUTH_ERROR_MESSAGE          = "via.rider.repository.AUTH_ERROR_MESSAGE";
    private static final String AUTH_ERROR_API_PATH         = "via.rider.repository.AUTH_ERROR_API_PATH";
    private static final String AUTH_ERROR_ERROR_MESSAGE    = "via.rider.repository.AUTH_ERROR_ERROR_MESSAGE";
    /**
     * The flag, not the strings, marks an error as present, because each string may be null and
     * putString with null removes its key.
     */
    private static final String AUTH_ERROR_STORED           = "via.rider.repository.AUTH_ERROR_STORED";

    public AuthErrorRepository(Context context) {
        super(context, AUTH_ERROR_PREFS);
    }

    @Nullable
    public AuthError getAuthError() {
        if (!getBoolean(AUTH_ERROR_STORED, false)) {
            return null;
        }
        return new AuthError(getString(AUTH_ERROR_MESSAGE, null), "AuthError", null,
                getString(AUTH_ERROR_API_PATH, null), getString(AUTH_ERROR_ERROR_MESSAGE, null));
    }

    /**
     * Null forgets the stored error.
     */
    public void setAuthError(@Nullable AuthError authError) {
        if (authError == null) {
            drop();
            return;
        }
        // One apply writes the flag and the strings together, so a read never sees the flag
        // without the strings written in this edit.
        sharedPreferences.edit()
                .putBoolean(AUTH_ERROR_STORED, true)
                .putString(AUTH_ERROR_MESSAGE, authError.getMessage())
                .putString(AUTH_ERROR_API_PATH, authError.getApiPath())
                .putString(AUTH_ERROR_ERROR_MESSAGE, authError.getErrorMessage())
                .apply();
    }
}
