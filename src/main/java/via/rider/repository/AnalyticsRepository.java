package via.rider.repository;

import android.content.Context;

/**
 * Kept in its own preferences: the analytics state that outlives a session.
 */
public class AnalyticsRepository extends BaseEncryptedRepository {

    private static final String ANALYTICS_PREFS = "via.rider.repository.ANALYTICS_PREFS";

    public AnalyticsRepository(Context context) {
        super(context, ANALYTICS_PREFS);
    }
}
