package via.rider.repository;

import android.content.Context;

/**
 * Kept in its own preferences: the ride feedback not yet sent to the server.
 */
public class RideFeedbackSQLRepository extends BaseEncryptedRepository {

    private static final String RIDE_FEEDBACK_PREFS = "via.rider.repository.RIDE_FEEDBACK_PREFS";

    public RideFeedbackSQLRepository(Context context) {
        super(context, RIDE_FEEDBACK_PREFS);
    }
}
