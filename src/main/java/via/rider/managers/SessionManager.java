/*
 * Lazily creates one SessionManager per process; getInstance is synchronized so concurrent first
 * calls share a single instance.
 */
package via.rider.managers;

/**
 * Process-wide holder of the rider's session.
 */
public class SessionManager {

    private static SessionManager sInstance;

    public static synchronized SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }
}
