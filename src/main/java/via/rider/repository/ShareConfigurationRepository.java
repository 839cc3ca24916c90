/*
 * Stores the share configuration response in the store named by SHARE_CONFIGURATION_PREFS,
 * together with the time it was saved. isDataValid uses both to tell callers whether to fetch
 * again.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import via.rider.frontend.response.GetShareConfigurationsResponse;

/**
 * The sharing and referral configuration as last fetched; it is fetched again after a day.
 */
public class ShareConfigurationRepository extends BaseEncryptedRepository {

    private static final String SHARE_CONFIGURATION_PREFS       = "via.rider.repository.SHARE_CONFIGURATION_PREFS";
    private static final String SHARE_CONFIGURATION             = "via.rider.repository.SHARE_CONFIGURATION";
    private static final String SHARE_CONFIGURATION_TIMESTAMP   = "via.rider.repository.SHARE_CONFIGURATION_TIMESTAMP";

    public ShareConfigurationRepository(Context context) {
        super(context, SHARE_CONFIGURATION_PREFS);
    }

    public void save(GetShareConfigurationsResponse response) {
        saveObject(SHARE_CONFIGURATION, response);
        // The wall-clock save time in milliseconds, which isDataValid compares with the current
        // time.
        sharedPreferences.edit().putLong(SHARE_CONFIGURATION_TIMESTAMP, System.currentTimeMillis()).apply();
    }

    public GetShareConfigurationsResponse getSharingResponse() {
        return getObject(SHARE_CONFIGURATION, GetShareConfigurationsResponse.class);
    }

    /**
     * True for a stored configuration saved less than a day ago.
     */
    public boolean isDataValid() {
        // A missing timestamp reads as 0, so the elapsed time is the whole time since the epoch
        // and the check fails.
        long savedAt = getLong(SHARE_CONFIGURATION_TIMESTAMP, 0L);
        // For example, saved at 1,000 ms and checked at 86,400,999 ms gives 86,399,999 ms. That is
        // under one day's 86,400,000 ms, so the data is valid if the stored object also reads back
        // as non-null.
        return System.currentTimeMillis() - savedAt < TimeUnit.DAYS.toMillis(1) && getSharingResponse() != null;
    }
}
