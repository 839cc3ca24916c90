/*
 * Reads the rider's current ride info from its own store, named by RIDE_INFO_PREFS, where it is
 * kept as an object under the RIDE_INFO key.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.ride.RideInfo;

/**
 * What the rider's current ride consists of, as last received.
 */
public class RideInfoRepository extends BaseEncryptedRepository {

    private static final String RIDE_INFO_PREFS = "via.rider.repository.RIDE_INFO_PREFS";
    private static final String RIDE_INFO       = "via.rider.repository.RIDE_INFO";

    public RideInfoRepository(Context context) {
        super(context, RIDE_INFO_PREFS);
    }

    @Nullable
    public RideInfo getRideInfo() {
        // Null while nothing readable is stored under RIDE_INFO.
        return getObject(RIDE_INFO, RideInfo.class);
    }
}
