package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import kotlinx.coroutines.GlobalScope;

import isleofman.rider.R;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint;
import via.rider.features.splash.SplashActivityKt;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.frontend.entity.rider.configurations.Integration;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.util.login.LoginNavigator;

/**
 * The login chooser: log in with the phone number, with the city's login integration or with
 * Google, or sign up, as the rider configuration allows.
 */
public class LoginActivity extends InjectableLoginActivity {

    private static final String EXTRA_ENTRY_POINT = "via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT";
    private static final String EXTRA_LOGIN_ENABLED = "via.rider.activities.LoginActivity.EXTRA_LOGIN_ENABLED";
    private static final String EXTRA_HAS_INTEGRATION = "via.rider.activities.LoginActivity.EXTRA_HAS_INTEGRATION";
    private static final String EXTRA_HAS_GOOGLE_INTEGRATION = "via.rider.activities.LoginActivity.EXTRA_HAS_GOOGLE_INTEGRATION";
    private static final String EXTRA_SIGN_UP_DISABLED = "via.rider.activities.LoginActivity.EXTRA_SIGN_UP_DISABLED";
    private static final String EXTRA_IS_AFTER_LOGIN = "via.rider.features.splash.SplashActivity.IS_AFTER_LOGIN_EXTRA";
    private static final String GOOGLE_INTEGRATION = "IDM_GOOGLE";

    LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase;

    public static Intent createIntent(Context context, LoginScreenEntryPoint entryPoint, boolean loginEnabled,
                                      boolean hasIntegration, boolean hasGoogleIntegration, boolean signUpDisabled) {
        return new Intent(context, LoginActivity.class)
                .putExtra(EXTRA_ENTRY_POINT, entryPoint)
                .putExtra(EXTRA_LOGIN_ENABLED, loginEnabled)
                .putExtra(EXTRA_HAS_INTEGRATION, hasIntegration)
                .putExtra(EXTRA_HAS_GOOGLE_INTEGRATION, hasGoogleIntegration)
                .putExtra(EXTRA_SIGN_UP_DISABLED, signUpDisabled);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (getIntent().getBooleanExtra(EXTRA_LOGIN_ENABLED, true)) {
            addButton(root, getString(R.string.phone_number), () -> LoginNavigator.openPhoneLoginPage(this));
        }
        if (getIntent().getBooleanExtra(EXTRA_HAS_INTEGRATION, false)) {
            addButton(root, getString(R.string.log_in_title), () -> openIntegrationLogin(false));
        }
        if (getIntent().getBooleanExtra(EXTRA_HAS_GOOGLE_INTEGRATION, false)) {
            addButton(root, getString(R.string.log_in_with_google), () -> openIntegrationLogin(true));
        }
        if (!getIntent().getBooleanExtra(EXTRA_SIGN_UP_DISABLED, false)) {
            addButton(root, getString(R.string.sign_up_title), this::openSignUp);
        }
        setContentView(root);
    }

    private void addButton(LinearLayout root, String text, Runnable onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> onClick.run());
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A rider who logged in meanwhile goes on through the splash screen, which opens the home
     * screen, while the rider's data loads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (credentialsRepository.getCredentials().isPresent()) {
            loadLoggedInUserDataUseCase.execute(GlobalScope.INSTANCE);
            startActivity(new Intent(this, SplashActivityKt.class)
                    .putExtra(EXTRA_IS_AFTER_LOGIN, true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    private void openIntegrationLogin(boolean google) {
        LoginNavigator.LoginConfigState state = LoginNavigator.getLoginConfigState();
        Integration integration = google ? state.getGoogleIntegration() : state.getIntegration();
        if (integration == null) {
            return;
        }
        GetRiderConfigurationResponse configuration = state.getRiderConfiguration();
        boolean useWebView = configuration != null && configuration.getAppConfigurationMap() != null
                && configuration.getAppConfigurationMap().isCustomLoginUseWebview();
        LoginNavigator.openIntegrationLogin(this, integration, google ? GOOGLE_INTEGRATION : state.getIntegrationName(),
                getWebLoginHeaders(), useWebView);
    }

    private void openSignUp() {
        launchActivity(new Intent(this, SignUpActivity.class)
                .putExtra(EXTRA_ENTRY_POINT, getIntent().getSerializableExtra(EXTRA_ENTRY_POINT)));
    }
}
