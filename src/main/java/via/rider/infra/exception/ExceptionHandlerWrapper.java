/*
 * Keeps one process-wide instance that logs each reported exception and then fans it out to the
 * listeners. logException() and uncaughtException() run the same listener loop, and only the
 * uncaught path then chains to previousHandler. Uncaught exceptions arrive only after
 * initHandler() has run.
 */
package via.rider.infra.exception;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import via.rider.infra.logging.ViaLogger;

/**
 * Reports exceptions to its listeners: handled ones through logException(), uncaught ones once
 * initHandler() has made it the default uncaught-exception handler. An uncaught exception is then
 * passed on to the handler that was installed before.
 */
public class ExceptionHandlerWrapper implements Thread.UncaughtExceptionHandler {

    private static ExceptionHandlerWrapper instance;

    private final ViaLogger logger = ViaLogger.getLogger(ExceptionHandlerWrapper.class);
    /**
     * Copy-on-write, so a listener added during a report does not disturb the loop in progress.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previousHandler;

    @SuppressWarnings("unchecked")
    public static synchronized <T extends ExceptionHandlerWrapper> T getInstance() {
        if (instance == null) {
            instance = new ExceptionHandlerWrapper();
        }
        return (T) instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void initHandler(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second initHandler() would store this wrapper as its own previous
        // handler and recurse forever on the next uncaught exception.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void logException(Throwable throwable) {
        logger.error("Handled exception", throwable);
        for (Listener listener : listeners) {
            listener.onException(throwable);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        logger.error("Uncaught exception in thread " + thread.getName(), throwable);
        for (Listener listener : listeners) {
            listener.onException(throwable);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    public interface Listener {
        void onException(Throwable throwable);
    }
}
