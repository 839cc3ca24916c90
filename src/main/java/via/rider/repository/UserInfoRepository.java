package via.rider.repository;

import android.content.Context;

/**
 * Kept in its own preferences: what the app knows of the rider beyond the account.
 */
public class UserInfoRepository extends BaseEncryptedRepository {

    private static final String USER_INFO_PREFS = "via.rider.repository.USER_INFO_PREFS";

    public UserInfoRepository(Context context) {
        super(context, USER_INFO_PREFS);
    }
}
