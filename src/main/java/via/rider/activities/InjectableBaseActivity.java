/*
 * Registers, from the constructor, a context-available listener that calls injectOnce. injectOnce
 * casts this activity to Hilt's GeneratedComponentManager, treats its component as
 * BaseActivityComponent and passes the activity as BaseActivity to injectBaseActivity; if either
 * cast does not hold, a ClassCastException is thrown.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

// Runs the Hilt member injection once the activity's context is available.
abstract class InjectableBaseActivity extends BaseToolbarActivity {
    private boolean injected = false;

    InjectableBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    @Override
    protected void injectOnce() {
        if (!injected) {
            // Set before injecting, so repeated calls, from the listener or an overriding
            // subclass, inject only once.
            injected = true;
            ((BaseActivityComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .injectBaseActivity(((BaseActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
