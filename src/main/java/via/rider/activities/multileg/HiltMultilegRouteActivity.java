package via.rider.activities.multileg;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.RiderActivity;

/**
 * Base class for {@link MultilegRouteActivity} that injects its dependencies through Hilt
 * once the context becomes available.
 */
public abstract class HiltMultilegRouteActivity extends RiderActivity {

    /**
     * Flag to ensure dependency injection only happens once.
     */
    private boolean injected = false;

    /**
     * The listener is registered at construction, so injection runs as soon as the activity
     * receives its context rather than waiting for a later lifecycle step.
     */
    HiltMultilegRouteActivity() {
        registerContextListener();
    }

    /**
     * Registers a listener that calls {@link #injectDependencies()} when the context is available.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectDependencies();
            }
        });
    }

    /**
     * Injects the dependencies of {@link MultilegRouteActivity} from the generated component, only once.
     */
    @Override
    protected void injectDependencies() {
        // The flag makes any later call, from the listener or a subclass, do nothing, so the
        // fields are assigned once.
        if (!injected) {
            injected = true;
            ((MultilegRouteInjector) ((dagger.hilt.internal.GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((MultilegRouteActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
