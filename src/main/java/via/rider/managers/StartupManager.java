package via.rider.managers;

import android.os.SystemClock;

import via.rider.infra.logging.ViaLogger;

/**
 * Measures the app's start: from the application's creation to the first screen.
 */
public class StartupManager {

    private static final ViaLogger logger = ViaLogger.getLogger(StartupManager.class);

    private final long createdAt = SystemClock.elapsedRealtime();

    public void start() {
        logger.info("App start took " + (SystemClock.elapsedRealtime() - createdAt) + " ms");
    }
}
