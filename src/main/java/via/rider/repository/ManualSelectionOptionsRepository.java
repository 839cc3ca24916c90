package via.rider.repository;

import android.content.Context;

/**
 * Kept in its own preferences: the service-area options the rider may pick from by hand.
 */
public class ManualSelectionOptionsRepository extends BaseEncryptedRepository {

    private static final String MANUAL_SELECTION_OPTIONS_PREFS = "via.rider.repository.MANUAL_SELECTION_OPTIONS_PREFS";

    public ManualSelectionOptionsRepository(Context context) {
        super(context, MANUAL_SELECTION_OPTIONS_PREFS);
    }
}
