/*
 * Keeps the last chosen travel reason type as a string in the store named by TRAVEL_REASON_PREFS.
 * There is one instance, which getInstance builds on first use with the application context.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The travel reason the rider last chose, sent with the next booking.
 */
public class TravelReasonRepository extends BaseEncryptedRepository {

    private static final String TRAVEL_REASON_PREFS = "via.rider.repository.TRAVEL_REASON_PREFS";
    private static final String LAST_TRAVEL_REASON  = "via.rider.repository.LAST_TRAVEL_REASON";

    private static TravelReasonRepository sInstance;

    private TravelReasonRepository(Context context) {
        super(context, TRAVEL_REASON_PREFS);
    }

    /**
     * Synchronized so the instance is created lazily only once. The application context is kept so
     * the singleton holds no activity.
     */
    public static synchronized TravelReasonRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TravelReasonRepository(context.getApplicationContext());
        }
        return sInstance;
    }

    public void save(@Nullable String travelReasonType) {
        setString(LAST_TRAVEL_REASON, travelReasonType);
    }

    @Nullable
    public String getLastTravelReason() {
        // The default is null, so a missing key yields null.
        return getString(LAST_TRAVEL_REASON, null);
    }
}
