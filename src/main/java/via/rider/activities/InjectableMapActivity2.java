/*
 * Runs Hilt member injection for the subclasses of this map activity. The constructor registers a
 * context-available listener, and that listener calls injectDependencies. The injected flag makes
 * later calls, from this listener or from the superclass, do nothing. Injection casts the activity
 * to a generated component manager and injects it as MapActivityKt.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Manages the injection of the inheritors of this activity using Hilt.
 */
public abstract class InjectableMapActivity2 extends MapActivity {

    private boolean injected = false;
    
    InjectableMapActivity2() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectDependencies();
            }
        });
    }

    @Override
    protected void injectDependencies() {
        // The flag is set before injecting, so a repeated call while injection is running does not
        // inject twice.
        if (!injected) {
            injected = true;
            injectMapActivityKt();
        }
    }

    private void injectMapActivityKt() {
        MapActivityKtInjector component = (MapActivityKtInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
        component.injectMapActivityKt((MapActivityKt) UnsafeCasts.unsafeCast(this));
    }
}
