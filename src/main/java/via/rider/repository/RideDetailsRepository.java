package via.rider.repository;

import android.content.Context;

/**
 * Kept in its own preferences: the details of the rider's current ride.
 */
public class RideDetailsRepository extends BaseEncryptedRepository {

    private static final String RIDE_DETAILS_PREFS = "via.rider.repository.RIDE_DETAILS_PREFS";

    public RideDetailsRepository(Context context) {
        super(context, RIDE_DETAILS_PREFS);
    }
}
