/*
 * The constructor registers a context-available listener, and the first injectMembers call, from
 * that listener or any other caller, hands this activity to the HistoryActivityInjector that its
 * component manager returns.
 */
package via.rider.features.history.list.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.BaseToolbarActivity;

/**
 * Base of {@link HistoryActivity} that injects its members once, as soon as a context is available.
 */
public abstract class HiltHistoryActivityBase extends BaseToolbarActivity {
    /**
     * This is set before injecting, so later calls do nothing even if the first injection threw.
     */
    private boolean injected = false;

    HiltHistoryActivityBase() {
        setupContextListener();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectMembers();
            }
        });
    }

    @Override
    protected void injectMembers() {
        if (!injected) {
            // The casts below throw ClassCastException unless this object is a HistoryActivity
            // whose component implements HistoryActivityInjector.
            injected = true;
            ((HistoryActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                .injectHistoryActivity((HistoryActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
