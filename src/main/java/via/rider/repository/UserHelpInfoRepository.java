package via.rider.repository;

import android.content.Context;

/**
 * Kept in its own preferences: which help the rider was already shown.
 */
public class UserHelpInfoRepository extends BaseEncryptedRepository {

    private static final String USER_HELP_INFO_PREFS = "via.rider.repository.USER_HELP_INFO_PREFS";

    public UserHelpInfoRepository(Context context) {
        super(context, USER_HELP_INFO_PREFS);
    }
}
