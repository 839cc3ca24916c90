package via.rider.repository;

import android.content.Context;

/**
 * Flags of the app's main actions that outlive a screen, such as a logout in progress.
 */
public class MainActionsRepository extends BaseEncryptedRepository {

    private static final String MAIN_ACTIONS_PREFS  = "via.rider.repository.MAIN_ACTIONS_PREFS";
    private static final String IN_LOG_OUT_FLOW     = "via.rider.repository.IN_LOG_OUT_FLOW";
    private static final String MESSAGE             = "via.rider.repository.MESSAGE";

    private static MainActionsRepository sInstance;

    private MainActionsRepository(Context context) {
        super(context, MAIN_ACTIONS_PREFS);
    }

    public static synchronized MainActionsRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MainActionsRepository(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setInLogOutFlow(boolean inLogOutFlow) {
        setBoolean(IN_LOG_OUT_FLOW, inLogOutFlow);
    }

    public boolean isInLogOutFlow() {
        return getBoolean(IN_LOG_OUT_FLOW, false);
    }

    /**
     * A message waiting to be shown to the rider, or null.
     */
    public String getMessage() {
        return getString(MESSAGE, null);
    }

    public void removeMessage() {
        setString(MESSAGE, null);
    }
}
