/*
 * Keeps the current ride id in the store named by RIDE_PREFS. save writes it, and getRideId reads
 * it back wrapped in an Optional.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.utils.Optional;

/**
 * The id of the rider's current ride; empty while there is none.
 */
public class RideRepository extends BaseEncryptedRepository {

    private static final String RIDE_PREFS  = "via.rider.repository.RIDE_PREFS";
    private static final String RIDE_ID     = "via.rider.repository.RIDE_ID";

    private static final long NO_RIDE_ID = -1L;

    public RideRepository(Context context) {
        super(context, RIDE_PREFS);
    }

    public Optional<Long> getRideId() {
        long rideId = getLong(RIDE_ID, NO_RIDE_ID);
        // A missing key reads as -1 and becomes empty. Saving -1 also reads back as empty, so -1
        // can never stand for a ride.
        return rideId == NO_RIDE_ID ? Optional.empty() : Optional.of(rideId);
    }

    public void save(long rideId) {
        setLong(RIDE_ID, rideId);
    }
}
