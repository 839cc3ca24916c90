package via.rider.repository;

import android.content.Context;


/**
 * The AB-testing variables as last received, by name.
 */
public class ABTestingRepository extends BaseEncryptedRepository {

    private static final String AB_TESTING_PREFS = "via.rider.repository.AB_TESTING_PREFS";

    public ABTestingRepository(Context context) {
        super(context, AB_TESTING_PREFS);
    }

    public void setABBooleanVariable(String name, Boolean value) {
        setBoolean(name, Boolean.TRUE.equals(value));
    }

    public void setABIntegerVariable(String name, Integer value) {
        sharedPreferences.edit().putInt(name, value).apply();
    }

    public void setABStringVariable(String name, String value) {
        setString(name, value);
    }

    /**
     * False for a variable not received yet.
     */
    public boolean isABBooleanEnabled(String name) {
        return getBoolean(name, false);
    }

    /**
     * Empty for a variable not received yet.
     */
    public String getABStringVariable(String name) {
        return getString(name, "");
    }
}
