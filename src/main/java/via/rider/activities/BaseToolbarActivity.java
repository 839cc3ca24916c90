package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.Serializable;

import isleofman.rider.R;

/**
 * A screen with a toolbar whose title the rider configuration may set, and a progress layout.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    private static final String EXTRA_ENTRY_POINT = "via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT";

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
        String key = getToolbarTitleKey();
        if (key != null) {
            String title = localRiderConfigurationRepository.getToolbarTitle(key);
            if (!TextUtils.isEmpty(title)) {
                setToolbarTitle(title);
            }
        }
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
     * Opens the screen for sharing the rider's referral code.
     */
    public void openReferFriends() {
        launchActivity(new Intent(this, SpreadTheLoveActivity.class));
    }
}
