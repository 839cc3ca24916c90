package via.rider.activities.searchingfordriver;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.RiderActivity;

/**
 * Base class for {@link SearchingForDriverActivity} that injects its dependencies through Hilt
 * once the context becomes available.
 */
abstract class HiltSearchingForDriverActivity extends RiderActivity {

    /**
     * A flag to track whether dependency injection has already been performed to avoid multiple injections.
     */
    private boolean injected = false;

    /**
     * Registering at construction means injection happens as soon as the activity receives its
     * context.
     */
    HiltSearchingForDriverActivity() {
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
     * Injects the dependencies of {@link SearchingForDriverActivity} from the generated component, only once.
     */
    @Override
    protected void injectDependencies() {
        // Only the first call injects. Later calls, from the listener or from subclasses, leave
        // the already assigned fields untouched.
        if (!injected) {
            injected = true;
            ((SearchingForDriverInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SearchingForDriverActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
