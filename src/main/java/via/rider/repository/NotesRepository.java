/*
 * Keeps the pickup and drop-off notes as two strings in one lazily created, process-wide instance
 * bound to the application context. Each setter writes only its own key, and each getter returns
 * null when nothing is stored.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The rider's notes to the driver for pickup and drop-off of the ride being booked.
 */
public class NotesRepository extends BaseEncryptedRepository {

    private static final String NOTES_PREFS     = "via.rider.repository.NOTES_PREFS";
    private static final String PICKUP_NOTES    = "via.rider.repository.PICKUP_NOTES";
    private static final String DROPOFF_NOTES   = "via.rider.repository.DROPOFF_NOTES";

    private static NotesRepository sInstance;

    private NotesRepository(Context context) {
        super(context, NOTES_PREFS);
    }

    /**
     * synchronized stops two threads from building separate instances on the first call.
     */
    public static synchronized NotesRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotesRepository(context.getApplicationContext());
        }
        return sInstance;
    }

    @Nullable
    public String getPickupNotes() {
        return getString(PICKUP_NOTES, null);
    }

    public void setPickupNotes(@Nullable String pickupNotes) {
        // putString with null removes the key, so passing null makes getPickupNotes return null
        // again.
        setString(PICKUP_NOTES, pickupNotes);
    }

    @Nullable
    public String getDropoffNotes() {
        return getString(DROPOFF_NOTES, null);
    }

    public void setDropoffNotes(@Nullable String dropoffNotes) {
        setString(DROPOFF_NOTES, dropoffNotes);
    }
}
