package io.smooch.core;

import android.app.Application;

/**
 * Stand-in for the Smooch chat SDK (not served here; the chat service can't be had). Initialising
 * without an integration id fails, as with the real service; otherwise it reports success so the
 * app's own chat hooks run. It keeps the push token it is given.
 */
public final class Smooch {
    private static Settings settings;
    private static String firebaseCloudMessagingToken;

    private Smooch() {
    }

    public static void init(Application application, Settings settings,
                            SmoochCallback<InitializationStatus> callback) {
        Smooch.settings = settings;
        boolean valid = settings.getIntegrationId() != null && !settings.getIntegrationId().isEmpty();
        callback.run(new SmoochCallback.Response<>(valid ? InitializationStatus.SUCCESS : InitializationStatus.ERROR));
    }

    public static void setFirebaseCloudMessagingToken(String token) {
        firebaseCloudMessagingToken = token;
    }
}
