package via.rider.activities.nextrides;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.BaseToolbarActivity;

/**
 * Base class for {@link MyNextJourneysActivity} that injects its dependencies through Hilt
 * once the context becomes available.
 */
abstract class HiltMyNextJourneysActivity extends BaseToolbarActivity {

    /**
     * Flag to track whether dependencies have been injected to avoid multiple injections.
     */
    private boolean injected = false;

    /**
     * Registering here means injection happens as soon as the activity gets its context.
     */
    HiltMyNextJourneysActivity() {
        registerContextListener();
    }

    /**
     * Registers a listener that triggers the injection of dependencies when the context is available.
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
     * Injects the dependencies of {@link MyNextJourneysActivity} from the generated component, only once.
     */
    @Override
    protected void injectDependencies() {
        // The flag turns a second call, from the listener or from a subclass, into a no-op, so
        // fields are never injected twice.
        if (!injected) {
            injected = true;
            ((NextRidesInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((MyNextJourneysActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
