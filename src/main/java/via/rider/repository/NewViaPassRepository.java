package via.rider.repository;

import android.content.Context;

/**
 * Kept in its own preferences: the rider's pass purchases.
 */
public class NewViaPassRepository extends BaseEncryptedRepository {

    private static final String NEW_VIA_PASS_PREFS = "via.rider.repository.NEW_VIA_PASS_PREFS";

    public NewViaPassRepository(Context context) {
        super(context, NEW_VIA_PASS_PREFS);
    }
}
