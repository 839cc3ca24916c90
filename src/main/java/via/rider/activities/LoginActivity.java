/*
 * Shows an e-mail and password form and a column of extra login buttons chosen by flags in the
 * launch intent. createIntent packs the flags, and onCreate reads them and adds phone, Google and
 * sign-up buttons. Each field change runs updateLoginButton. login sends the credentials through
 * the phone verification service's login interactor. On success onLoggedIn records the account and
 * e-mail, and openAfterLogin starts loading the rider's data and restarts the task at the splash
 * screen. onResume takes the same exit whenever stored credentials are already present.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import kotlinx.coroutines.GlobalScope;

import isleofman.rider.R;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint;
import via.rider.components.CustomButton;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.features.authentication.login.PhoneVerificationService;
import via.rider.features.splash.SplashActivityKt;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.frontend.entity.rider.configurations.Integration;
import via.rider.frontend.entity.weblogin.ExistingRiderAccount;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.LoginResponse;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.model.viewModel.GoogleSignInViewModel;
import via.rider.util.login.LoginNavigator;

/**
 * Log in with the e-mail address and password of the account, or choose another way: the phone
 * number, the city's login integration, Google, or sign up, as the rider configuration allows.
 */
public class LoginActivity extends InjectableLoginActivity {

    /**
     * The entry-point key carries the sign-up screen's prefix, and openSignUp forwards the value
     * to SignUpActivity under this same key.
     */
    private static final String EXTRA_ENTRY_POINT = "via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT";
    private static final String EXTRA_LOGIN_ENABLED = "via.rider.activities.LoginActivity.EXTRA_LOGIN_ENABLED";
    private static final String EXTRA_HAS_INTEGRATION = "via.rider.activities.LoginActivity.EXTRA_HAS_INTEGRATION";
    private static final String EXTRA_HAS_GOOGLE_INTEGRATION = "via.rider.activities.LoginActivity.EXTRA_HAS_GOOGLE_INTEGRATION";
    private static final String EXTRA_SIGN_UP_DISABLED = "via.rider.activities.LoginActivity.EXTRA_SIGN_UP_DISABLED";
    /**
     * The key is spelled with the splash screen's prefix; openAfterLogin sends true under it.
     */
    private static final String EXTRA_IS_AFTER_LOGIN = "via.rider.features.splash.SplashActivity.IS_AFTER_LOGIN_EXTRA";
    /**
     * The name that openGoogleLogin passes to openIntegrationLogin along with the Google
     * integration.
     */
    private static final String GOOGLE_INTEGRATION = "IDM_GOOGLE";

    /**
     * Not assigned in this class; openAfterLogin calls it, so it must be set before a login
     * succeeds or onResume finds credentials.
     */
    LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase;

    private PlexInputFieldView emailView;
    private PlexInputFieldView passwordView;
    private CustomButton loginButton;
    private View progressView;

    /**
     * onCreate reads these flags with defaults of true for login enabled and false for the rest.
     * So an intent without them shows the form, the phone button and the sign-up button.
     */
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
    public int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressView = findViewById(R.id.login_progress);
        emailView = findViewById(R.id.emailLoginView);
        passwordView = findViewById(R.id.passwordLoginView);
        loginButton = findViewById(R.id.toolbar_button);
        emailView.setPlaceholder(getString(R.string.prompt_email));
        setEmailKeyboard(emailView);
        passwordView.setPlaceholder(getString(R.string.prompt_password));
        setupPasswordField(passwordView);
        emailView.setOnChange(text -> updateLoginButton());
        passwordView.setOnChange(text -> updateLoginButton());
        loginButton.setOnClickListener(v -> login());
        // Sets the starting enabled state and TalkBack description before any change event fires.
        updateLoginButton();

        LinearLayout root = findViewById(R.id.llLoginOptions);
        // With login disabled, no phone button is added and the credentials block is gone. The
        // toolbar button becomes INVISIBLE rather than GONE, so it keeps its space.
        if (getIntent().getBooleanExtra(EXTRA_LOGIN_ENABLED, true)) {
            addButton(root, getString(R.string.phone_number), () -> LoginNavigator.openPhoneLoginPage(this));
        } else {
            findViewById(R.id.llCredentials).setVisibility(View.GONE);
            loginButton.setVisibility(View.INVISIBLE);
        }
        // The integration flag is passed straight to the inherited web-login switch; no button is
        // added to the column for it here.
        setWebLoginVisible(getIntent().getBooleanExtra(EXTRA_HAS_INTEGRATION, false));
        if (getIntent().getBooleanExtra(EXTRA_HAS_GOOGLE_INTEGRATION, false)) {
            addButton(root, getString(R.string.log_in_with_google), this::openGoogleLogin);
        }
        if (!getIntent().getBooleanExtra(EXTRA_SIGN_UP_DISABLED, false)) {
            addButton(root, getString(R.string.sign_up_title), this::openSignUp);
        }
    }

    /**
     * Buttons are appended in call order, each full width, so with every option shown the column
     * reads phone, Google, sign up.
     */
    private void addButton(LinearLayout root, String text, Runnable onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> onClick.run());
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Log in is enabled once both fields hold text; while disabled, TalkBack names the field to fill.
     */
    private void updateLoginButton() {
        // The e-mail is checked trimmed but the password as typed, so a password of only spaces
        // counts as filled. When both are empty the e-mail is reported first, so the hint names
        // the e-mail placeholder.
        PlexInputFieldView empty = TextUtils.isEmpty(emailView.getText().trim()) ? emailView
                : TextUtils.isEmpty(passwordView.getText()) ? passwordView : null;
        loginButton.setEnabled(empty == null);
        if (empty != null) {
            // The disabled-button string is a format whose single argument is the empty field's
            // placeholder.
            loginButton.setContentDescription(String.format(getString(R.string.talkback_signup_btn_disabled), empty.getPlaceholder()));
        } else {
            loginButton.setContentDescription(getString(R.string.log_in_title));
        }
    }

    private void login() {
        KeyboardUtils.hideKeyboard(this);
        // The button stays disabled and the progress shown while the request runs; only the error
        // path restores them, since success leaves the screen.
        loginButton.setEnabled(false);
        progressView.setVisibility(View.VISIBLE);
        String email = emailView.getText().trim();
        // The trimmed e-mail is both sent and later saved, while the password is sent untrimmed.
        PhoneVerificationService.getInstance(this).getLoginInteractor().login(email, passwordView.getText(),
                response -> onLoggedIn(email, response),
                error -> {
                    progressView.setVisibility(View.GONE);
                    updateLoginButton();
                    showErrorDialog(error, null);
                });
    }

    private void onLoggedIn(String email, LoginResponse response) {
        // handleExistingUser gets the screen's own credentials and e-mail repositories, and it
        // runs before the e-mail is saved and the screen leaves.
        new ViewModelProvider(this).get(GoogleSignInViewModel.class)
                .handleExistingUser(this, new ExistingRiderAccount(response.getWhoAmI()), credentialsRepository, loginEmailRepository);
        loginEmailRepository.save(email);
        openAfterLogin();
    }

    /**
     * A rider who logged in meanwhile goes on through the splash screen, which opens the home
     * screen, while the rider's data loads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This check also runs on the first show, so a screen opened while credentials are already
        // stored leaves at once.
        if (credentialsRepository.getCredentials().isPresent()) {
            openAfterLogin();
        }
    }

    private void openAfterLogin() {
        // The load runs in GlobalScope, so it is not tied to this activity, which finishes a few
        // lines later.
        loadLoggedInUserDataUseCase.execute(GlobalScope.INSTANCE);
        startActivity(new Intent(this, SplashActivityKt.class)
                .putExtra(EXTRA_IS_AFTER_LOGIN, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void openGoogleLogin() {
        LoginNavigator.LoginConfigState state = LoginNavigator.getLoginConfigState();
        Integration integration = state.getGoogleIntegration();
        // With no Google integration in the current login configuration, the click does nothing.
        if (integration == null) {
            return;
        }
        GetRiderConfigurationResponse configuration = state.getRiderConfiguration();
        // A missing configuration or app configuration map gives useWebView false.
        boolean useWebView = configuration != null && configuration.getAppConfigurationMap() != null
                && configuration.getAppConfigurationMap().isCustomLoginUseWebview();
        LoginNavigator.openIntegrationLogin(this, integration, GOOGLE_INTEGRATION, getWebLoginHeaders(), useWebView);
    }

    /**
     * An OTP sign-up starts with the phone number, as on the welcome screen.
     */
    private void openSignUp() {
        // Only a sign-up type equal to the exact string otp takes the phone route; any other type
        // opens SignUpActivity.
        if (ObjectUtils.resolveOrElse(() -> "otp".equals(localRiderConfigurationRepository.getSignUpConfigurations().getSignUpType()), Boolean.FALSE)) {
            LoginNavigator.openPhoneLoginPage(this);
            return;
        }
        launchActivity(new Intent(this, SignUpActivity.class)
                .putExtra(EXTRA_ENTRY_POINT, getIntent().getSerializableExtra(EXTRA_ENTRY_POINT)));
    }
}
