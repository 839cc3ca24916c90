/*
 * Keeps the site id given to init; once it is set, each tracked action is written to the debug
 * log, and each activity resume tracks APP_ACTIVE.
 */
package com.forter.mobile.fortersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.forter.mobile.fortersdk.interfaces.IForterSDK;
import com.forter.mobile.fortersdk.models.TrackType;

/**
 * Stand-in for the Forter fraud-detection SDK (not served here; its service can't be had): it
 * logs the actions it is given once initialised, and sends nothing.
 */
public final class ForterSDK implements IForterSDK {
    private static final String TAG = "ForterSDK";
    private static final ForterSDK INSTANCE = new ForterSDK();
    private String siteId;

    public static IForterSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, String siteId, String mobileUid) {
        this.siteId = siteId;
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                trackAction(TrackType.APP_ACTIVE);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    @Override
    public void trackAction(TrackType type) {
        trackAction(type, null);
    }

    @Override
    public void trackAction(TrackType type, String value) {
        if (siteId != null) {
            Log.d(TAG, type + (value == null ? "" : " " + value));
        }
    }
}
