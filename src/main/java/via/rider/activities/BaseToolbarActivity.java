package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.lifecycle.LifecycleOwnerKt;

import java.io.Serializable;

import dagger.hilt.android.EntryPointAccessors;
import isleofman.rider.R;
import kotlin.Unit;

import via.rider.features.splash.usecase.entry_points.SplashCityEntryPoint;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.util.DialogUtils;

/**
 * A screen with a toolbar whose title the rider configuration may set, and a progress layout.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    private static final String EXTRA_ENTRY_POINT = "via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT";

    /**
     * The content view of the screen.
     */
    protected View rootView;

    /**
     * Whether the screen slides down when it closes.
     */
    protected boolean shouldAnimateExit;

    @Override
    protected void onInject() {
        inject();
    }

    protected void inject() {
        injectMembers();
    }

    protected void injectMembers() {
        super.onInject();
    }

    /**
     * The key of the toolbar title in the rider configuration, or null to keep the layout's title.
     */
    @Nullable
    protected String getToolbarTitleKey() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = findViewById(android.R.id.content);
        String key = getToolbarTitleKey();
        if (key != null) {
            String title = localRiderConfigurationRepository.getToolbarTitle(key);
            if (!TextUtils.isEmpty(title)) {
                setToolbarTitle(title);
            }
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

    protected void setToolbarTitle(String title) {
        TextView titleView = findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * The login or sign-up flow this screen belongs to in analytics: the entry point the screen was
     * opened from, else the screen itself.
     */
    public String getAnalyticsFlow() {
        Serializable entryPoint = getIntent().getSerializableExtra(EXTRA_ENTRY_POINT);
        return entryPoint != null ? entryPoint.toString() : getAccessScreen();
    }

    @Override
    public void finish() {
        super.finish();
        if (shouldAnimateExit) {
            overridePendingTransition(0, R.anim.finish_activity_slide_down);
        }
    }

    /**
     * Makes sure the city of the given location, else of the rider's current position, is
     * stored, and calls back with whether it is. With showErrors a failure is shown to the rider.
     */
    protected void loadCity(@Nullable ActionCallback<Boolean> callback, RequestFailureInvestigation investigation,
                            boolean showErrors, long timeoutMillis, @Nullable ViaLatLng location) {
        ViaLatLng point = location != null ? location : getCurrentLocation();
        LOGGER.debug("loadCity for " + investigation);
        EntryPointAccessors.fromApplication(getApplicationContext(), SplashCityEntryPoint.class)
                .getCityForSplashUseCase()
                .load(LifecycleOwnerKt.getLifecycleScope(this), point.getGoogleStyleLatLng(), timeoutMillis, loaded -> {
                    if (!loaded && showErrors) {
                        DialogUtils.showConnectionError(this);
                    }
                    if (callback != null) {
                        callback.call(loaded);
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Opens the screen for sharing the rider's referral code.
     */
    public void openReferFriends() {
        launchActivity(new Intent(this, SpreadTheLoveActivity.class));
    }
}
