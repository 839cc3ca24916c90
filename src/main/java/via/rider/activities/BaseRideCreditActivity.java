package via.rider.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import kotlin.Unit;

import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.fragments.MenuRefreshController;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.model.RequestFailureInvestigation;

/**
 * Base of the screens that sell ride credit: loads the rider's account and keeps the menu's
 * balance up to date.
 */
public abstract class BaseRideCreditActivity extends BaseToolbarActivity {

    /**
     * The content view of the screen.
     */
    protected View rootView;

    /**
     * The screen analytics events name as their source.
     */
    protected abstract AccessFromScreenEnum getAccessFromScreen();

    /**
     * Called when the rider's current profile is known or changed.
     */
    public abstract void onPersonaChanged(PersonaType personaType);

    /**
     * Shows or hides the divider under the toolbar.
     */
    protected abstract void setDividerVisible(boolean visible);

    protected boolean showsBackArrow() {
        return true;
    }

    protected boolean shouldSkipToolbarSetup() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = findViewById(android.R.id.content);
    }

    @Override
    protected void initToolbar() {
        if (shouldSkipToolbarSetup()) {
            return;
        }
        super.initToolbar();
        if (!showsBackArrow() && toolbarView != null) {
            toolbarView.setNavigationIcon(null);
        }
    }

    /**
     * Gets the rider's account: the stored one unless force is set or none is stored, else from
     * the server.
     */
    protected void fetchAccount(boolean force, ResponseListener<GetAccountResponse> responseListener,
                                ErrorListener errorListener, RequestFailureInvestigation investigation) {
        GetAccountResponse stored = accountStore.getData().getValue();
        if (!force && stored != null) {
            responseListener.onResponse(stored);
            return;
        }
        accountStore.getNetworkAsync(true, getCityId(), getClientDetails(), null, investigation,
                wrapper -> {
                    responseListener.onResponse(wrapper.getResponse());
                    return Unit.INSTANCE;
                },
                wrapper -> {
                    Exception exception = wrapper.getException();
                    errorListener.onErrorResponse(exception instanceof APIError ? (APIError) exception : new APIError(exception.getMessage()));
                    return Unit.INSTANCE;
                });
    }

    /**
     * Called after the account changed, so the menu shows the new balance.
     */
    protected void onAccountUpdated() {
        MenuRefreshController.getInstance().refresh();
    }

    /**
     * Called when the rider left for another purchase screen; this one closes.
     */
    protected void onNavigateAway() {
        finish();
    }
}
