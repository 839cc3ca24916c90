/*
 * Registers, from the constructor, a context-available listener that calls injectOnce. injectOnce
 * casts this activity to Hilt's GeneratedComponentManager, takes its component as
 * MapActivityInjector and passes the activity as MapActivity to injectMapActivity; a failing cast
 * throws ClassCastException.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

// Runs the Hilt member injection once the activity's context is available.
abstract class InjectableMapActivity extends BaseActivity {
    private boolean injected = false;

    InjectableMapActivity() {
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
            // Flipped before injecting, so any later call, from the listener or elsewhere, does
            // nothing.
            injected = true;
            ((MapActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .injectMapActivity(((MapActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
