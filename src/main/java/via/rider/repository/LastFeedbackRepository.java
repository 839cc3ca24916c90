package via.rider.repository;

import android.content.Context;

/**
 * Kept in its own preferences: the ride the rider last gave feedback on.
 */
public class LastFeedbackRepository extends BaseEncryptedRepository {

    private static final String LAST_FEEDBACK_PREFS = "via.rider.repository.LAST_FEEDBACK_PREFS";

    public LastFeedbackRepository(Context context) {
        super(context, LAST_FEEDBACK_PREFS);
    }
}
