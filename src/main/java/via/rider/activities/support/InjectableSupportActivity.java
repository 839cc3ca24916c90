/*
 * Runs dependency injection for support activities once the activity's context first becomes
 * available. The constructor registers a context listener that calls inject(). inject() casts the
 * activity to Dagger Hilt's component manager, gets the component as a SupportCenterEntryPoint and
 * passes itself to the entry point's inject.
 */
package via.rider.activities.support;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.BaseToolbarActivity;

abstract class InjectableSupportActivity extends BaseToolbarActivity {

    private boolean injected = false;

    InjectableSupportActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableSupportActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag makes inject() run its body only once, so later calls from the listener or
        // elsewhere do nothing.
        if (!injected) {
            injected = true;

            SupportCenterEntryPoint entryPoint = (SupportCenterEntryPoint) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            // The cast assumes the runtime object is a BaseSupportActivity; a concrete subclass
            // that is not one would fail here with a ClassCastException.
            entryPoint.inject((BaseSupportActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
