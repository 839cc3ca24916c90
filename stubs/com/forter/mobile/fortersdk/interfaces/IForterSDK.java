package com.forter.mobile.fortersdk.interfaces;

import android.app.Application;
import android.content.Context;

import com.forter.mobile.fortersdk.models.TrackType;

/**
 * Stand-in for the Forter fraud-detection SDK's interface (not served here).
 */
public interface IForterSDK {
    void init(Context context, String siteId, String mobileUid);

    Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks();

    void trackAction(TrackType type);

    void trackAction(TrackType type, String value);
}
