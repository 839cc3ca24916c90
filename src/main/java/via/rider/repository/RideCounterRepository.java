package via.rider.repository;

import android.content.Context;

/**
 * The ride credit balance last shown to the rider, and whether the rider was told it ran out.
 */
public class RideCounterRepository extends BaseEncryptedRepository {

    private static final String RIDE_COUNTER_PREFS              = "via.rider.repository.RIDE_COUNTER_PREFS";
    private static final String LAST_BALANCE_VALUE              = "via.rider.repository.LAST_BALANCE_VALUE";
    private static final String BALANCE_GOES_TO_ZERO_SHOWN      = "via.rider.repository.BALANCE_GOES_TO_ZERO_SHOWN";

    public RideCounterRepository(Context context) {
        super(context, RIDE_COUNTER_PREFS);
    }

    public void setLastBalanceValue(long lastBalanceValue) {
        sharedPreferences.edit().putLong(LAST_BALANCE_VALUE, lastBalanceValue).apply();
    }

    public void setBalanceGoesToZeroShown(boolean shown) {
        setBoolean(BALANCE_GOES_TO_ZERO_SHOWN, shown);
    }
}
