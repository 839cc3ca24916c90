package via.rider.components;

import androidx.annotation.NonNull;

import via.rider.infra.logging.ViaLogger;

/**
 * The last default uncaught-exception handler: logs the crash and hands it on to the handler
 * that was the default when this one was created.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final ViaLogger logger = ViaLogger.getLogger(CrashReporter.class);

    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashReporter() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        logger.error("Crash in thread " + thread.getName(), throwable);
        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
