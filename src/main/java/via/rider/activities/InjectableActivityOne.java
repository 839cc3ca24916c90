package via.rider.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import via.rider.features.service_area.module.PolygonsUpdateDelegateModule;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.model.AddressType;
import via.rider.util.LocationUtils2;

/**
 * The map screens that pick an address: where the map starts, the toolbar's home button and
 * whether back may leave the screen.
 */
public abstract class InjectableActivityOne extends InjectableBaseMapActivity {

    private boolean backEnabled = true;

    /**
     * The kind of address the screen picks.
     */
    public abstract AddressType getCurrentAddressType();

    /**
     * The icon of the toolbar's home button, or 0 for the default one.
     */
    protected int getCloseIconRes() {
        return 0;
    }

    /**
     * 0 shows the toolbar's home button; any other mode hides it.
     */
    protected int getToolbarMode() {
        return 0;
    }

    /**
     * The animation the screen leaves with, or 0 for none.
     */
    protected int getExitAnimation() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getToolbarMode() == 0);
        }
        if (getCloseIconRes() != 0) {
            setHomeIcon(getCloseIconRes());
        }
    }

    /**
     * The point the map starts at: the location the screen was opened with, else the rider's last
     * known position.
     */
    protected LatLng getStartLocation() {
        if (getIntent().hasExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LAT) && getIntent().hasExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LNG)) {
            return new LatLng(getIntent().getDoubleExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LAT, 0),
                    getIntent().getDoubleExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LNG, 0));
        }
        ViaLatLng lastKnown = getLastKnownLatLng();
        return new LatLng(lastKnown.getLat(), lastKnown.getLng());
    }

    /**
     * Whether the service area of the city is loaded.
     */
    protected boolean isServiceAreaReady() {
        return PolygonsUpdateDelegateModule.provideServiceAreaViewModel().getServiceAreaBounds().getValue() != null;
    }

    /**
     * Hides the loading shown while the map comes up.
     */
    protected void finishLoading() {
        showProgress(false);
    }

    protected void setHomeIcon(int iconRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(iconRes);
        }
    }

    /**
     * While back is disabled, the back button and the toolbar's home button do nothing.
     */
    protected void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(enabled);
        }
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (getExitAnimation() != 0) {
            overridePendingTransition(0, getExitAnimation());
        }
    }
}
