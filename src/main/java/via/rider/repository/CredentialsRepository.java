/*
 * Keeps the logged-in rider's id and token in encrypted preferences because initSharedPreferences
 * is overridden to use initEncryptedPreferences. That method falls back to plain preferences of
 * the same name when the key store fails. A rider id of -1 and a missing token both stand for
 * nobody. getCredentials builds a WhoAmI only when both values are present, and getRiderId maps -1
 * to null. saveCredentials writes the id and token in one edit and clears all values when either
 * one is null.
 */
package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.infra.utils.Optional;

/**
 * The logged-in rider's id and auth token, kept in encrypted preferences. No credentials means
 * nobody is logged in.
 */
public class CredentialsRepository extends BaseEncryptedRepository {

    private static final String CREDENTIALS_PREFS           = "via.rider.repository.CREDENTIALS_PREFS";
    private static final String CREDENTIALS_RIDER_ID        = "via.rider.repository.CREDENTIALS_RIDER_ID";
    private static final String CREDENTIALS_AUTH_TOKEN      = "via.rider.repository.CREDENTIALS_AUTH_TOKEN";
    private static final String SUNSHINE_CHAT_ACCOUNT_KEY   = "via.rider.repository.SUNSHINE_CHAT_ACCOUNT_KEY";
    private static final String SUNSHINE_CHAT_PUSH_TOKEN    = "via.rider.repository.SUNSHINE_CHAT_PUSH_TOKEN";

    /**
     * Default for a missing id, so an id actually stored as -1 also reads as no rider.
     */
    private static final long NO_RIDER_ID = -1L;

    public CredentialsRepository(Context context) {
        super(context, CREDENTIALS_PREFS);
    }

    @Override
    protected SharedPreferences initSharedPreferences(Context context, String name) {
        return initEncryptedPreferences(context, name);
    }

    /**
     * Empty unless both the rider id and the auth token are stored.
     */
    public Optional<WhoAmI> getCredentials() {
        long riderId = getLong(CREDENTIALS_RIDER_ID, NO_RIDER_ID);
        String authToken = getString(CREDENTIALS_AUTH_TOKEN, null);
        // An id without a token, or a token without an id, counts as logged out.
        if (riderId == NO_RIDER_ID || authToken == null) {
            return Optional.empty();
        }
        return Optional.of(new WhoAmI(riderId, authToken, null));
    }

    /**
     * Null when nobody is logged in.
     */
    public Long getRiderId() {
        long riderId = getLong(CREDENTIALS_RIDER_ID, NO_RIDER_ID);
        return riderId == NO_RIDER_ID ? null : riderId;
    }

    /**
     * A null id or token removes the stored credentials.
     */
    public void saveCredentials(@Nullable Long riderId, @Nullable String authToken) {
        if (riderId == null || authToken == null) {
            // drop clears every key in these preferences, including the two chat values, not only
            // the id and token.
            drop();
            return;
        }
        sharedPreferences.edit()
                .putLong(CREDENTIALS_RIDER_ID, riderId)
                .putString(CREDENTIALS_AUTH_TOKEN, authToken)
                .apply();
    }

    @Nullable
    public String getSunshineChatAccountKey() {
        return getString(SUNSHINE_CHAT_ACCOUNT_KEY, null);
    }

    @Nullable
    public String getSunshineChatPushToken() {
        return getString(SUNSHINE_CHAT_PUSH_TOKEN, null);
    }
}
