package com.lokalise.sdk;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the Lokalise SDK's resources (not served here): the context's own resources, as no
 * translations are downloaded.
 */
public class LokaliseResources extends Resources {
    public LokaliseResources(Context context) {
        super(context.getAssets(), context.getResources().getDisplayMetrics(),
                context.getResources().getConfiguration());
    }
}
