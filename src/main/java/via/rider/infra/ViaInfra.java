package via.rider.infra;

import android.content.Context;

import via.rider.infra.logging.ViaLogger;
import via.rider.infra.logging.ViaLoggingModule;

/**
 * Entry point of the infra module: keeps the application context and sets up logging.
 */
public final class ViaInfra {

    private static Context context;

    private ViaInfra() {
    }

    public static void start(Context context, ViaLoggingModule loggingModule) {
        ViaInfra.context = context.getApplicationContext();
        ViaLogger.init(loggingModule);
    }

    /**
     * The application context, or null before start() has run.
     */
    public static Context getContext() {
        return context;
    }
}
