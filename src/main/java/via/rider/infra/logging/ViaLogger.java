package via.rider.infra.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Logger for one class. Info, warning and error messages always reach logcat; verbose and debug
 * messages only after initDebugLogger(). After initFileLogger() every message is also written to
 * a file in the app's files dir.
 */
public abstract class ViaLogger {

    private static ViaLoggingModule loggingModule;
    private static volatile boolean debugLoggerEnabled;
    private static volatile FileLogger fileLogger;

    protected final String tag;

    protected ViaLogger(String tag) {
        this.tag = tag;
    }

    public static void init(ViaLoggingModule module) {
        loggingModule = module;
    }

    /**
     * Creates a logger of the module's class, tagged with the module's prefix and the simple name
     * of the given class. Before ViaInfra.start() a DefaultViaLogger without prefix is returned.
     */
    public static ViaLogger getLogger(Class<?> clazz) {
        ViaLoggingModule module = loggingModule;
        if (module == null) {
            return new DefaultViaLogger(clazz.getSimpleName());
        }
        String tag = module.getTagPrefix() + clazz.getSimpleName();
        try {
            return module.getLoggerClass().getDeclaredConstructor(String.class).newInstance(tag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create logger " + module.getLoggerClass().getName(), e);
        }
    }

    public static void initDebugLogger() {
        debugLoggerEnabled = true;
    }

    public static void initFileLogger(Context context) {
        fileLogger = new FileLogger(new File(context.getFilesDir(), FileLogger.LOG_DIR));
    }

    public void verbose(String message) {
        log(Log.VERBOSE, message, null);
    }

    public void debug(String message) {
        log(Log.DEBUG, message, null);
    }

    public void info(String message) {
        log(Log.INFO, message, null);
    }

    public void warning(String message) {
        log(Log.WARN, message, null);
    }

    public void error(String message) {
        log(Log.ERROR, message, null);
    }

    public void error(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    private void log(int priority, String message, Throwable throwable) {
        if (priority >= Log.INFO || debugLoggerEnabled) {
            print(priority, message, throwable);
        }
        FileLogger file = fileLogger;
        if (file != null) {
            file.write(priority, tag, message, throwable);
        }
    }

    /**
     * Writes one message to logcat.
     */
    protected abstract void print(int priority, String message, Throwable throwable);
}
