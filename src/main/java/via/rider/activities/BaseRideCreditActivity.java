package via.rider.activities;

import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.fragments.MenuRefreshController;
import via.rider.frontend.entity.person.PersonaType;

/**
 * Base of the screens that sell ride credit: loads the rider's account and keeps the menu's
 * balance up to date.
 */
public abstract class BaseRideCreditActivity extends BaseToolbarActivity {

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
