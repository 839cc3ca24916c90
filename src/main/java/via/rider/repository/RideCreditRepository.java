/*
 * Keeps one flag, whether a ride credit purchase is in process, in the preferences store named by
 * RIDE_CREDIT_PREFS, reached through the base repository. There is only one instance, which
 * getInstance builds on its first call.
 */
package via.rider.repository;

import android.content.Context;

/**
 * The ride credit purchase in progress, kept while the rider completes it outside the screen.
 */
public class RideCreditRepository extends BaseEncryptedRepository {

    private static final String RIDE_CREDIT_PREFS       = "via.rider.repository.RIDE_CREDIT_PREFS";
    private static final String PURCHASE_IN_PROCESS     = "via.rider.repository.PURCHASE_IN_PROCESS";

    private static RideCreditRepository sInstance;

    private RideCreditRepository(Context context) {
        super(context, RIDE_CREDIT_PREFS);
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot each build an instance.
     * The application context is kept instead of the caller's, so the singleton never holds an
     * activity alive.
     */
    public static synchronized RideCreditRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RideCreditRepository(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isPurchaseInProcess() {
        // A missing key reads as false, so an empty store means no purchase is in process.
        return getBoolean(PURCHASE_IN_PROCESS, false);
    }

    public void clear() {
        drop();
    }
}
