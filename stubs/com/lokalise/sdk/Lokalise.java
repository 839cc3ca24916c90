package com.lokalise.sdk;

import android.content.Context;

/**
 * Stand-in for the Lokalise SDK (not served here): there is no translation service to fetch
 * from, so the app's own strings stay in use.
 */
public final class Lokalise {
    private Lokalise() {
    }

    public static void init(Context context, String sdkToken, String projectId) {
    }

    public static void updateTranslations() {
    }
}
