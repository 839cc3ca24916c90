/*
 * Shared base for login screens that wires three inputs. An optional web login button opens single
 * sign-on using the integration held in LoginNavigator's config state. A Google hint picker is
 * launched with request code 768, and its result comes back through onActivityResult to the
 * onCredentialReceived hook. Helpers set up password masking, e-mail keyboards and delayed focus
 * on PlexInputFieldView fields, and subclasses override the protected hooks for extra web login
 * headers and for handling the picked credential.
 */
package via.rider.activities;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.text.input.PasswordVisualTransformation;
import androidx.compose.ui.text.input.VisualTransformation;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.auth.api.credentials.HintRequest;

import isleofman.rider.R;

import java.util.Map;

import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.frontend.entity.rider.configurations.Integration;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.PlayServicesChecker;
import via.rider.util.login.LoginNavigator;

/**
 * Base for login screens: web login button, e-mail and password fields and the
 * Google credential hint picker.
 */
public abstract class CredentialsLoginActivity extends BaseToolbarActivity {

    /**
     * Ties the hint picker launch in requestCredentialHint to its result in onActivityResult;
     * changing one without the other drops the result.
     */
    private static final int CREDENTIAL_PICKER_REQUEST = 768;

    /**
     * Assigned only when setWebLoginVisible(true) finds an integration, so it stays null
     * otherwise.
     */
    protected LinearLayout webLoginButton;
    protected LinearLayout webLoginContainer;

    private static final ViaLogger logger = ViaLogger.getLogger(CredentialsLoginActivity.class);

    private Boolean isCredentialsAutofillEnabled() {
        return getConfigurationRepository().getAppConfigurationMap().shouldEnableCredentialsAutofill();
    }

    /**
     * True only when the configuration flag resolves to true and Play Services is available; when
     * ObjectUtils.resolveOrElse cannot resolve the flag, Boolean.FALSE is used. Example: flag true
     * on a device without Play Services gives false.
     */
    protected boolean isAutofillEnabled() {
        return (Boolean) ObjectUtils.resolveOrElse(this::isCredentialsAutofillEnabled, Boolean.FALSE)
                && PlayServicesChecker.isPlayServicesAvailable(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without Play Services the keyboard is shown when the window opens, otherwise it starts
        // hidden; in both cases SOFT_INPUT_ADJUST_RESIZE is OR-ed in so the layout resizes around
        // the keyboard.
        getWindow().setSoftInputMode(
                (PlayServicesChecker.isPlayServicesAvailable(this)
                        ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        : WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
    }

    /**
     * Default adds no headers; startWebLogin calls this on each click, so an override's current
     * values are sent every time.
     */
    protected Map<String, String> getWebLoginHeaders() {
        return new ArrayMap<>();
    }

    protected void setWebLoginVisible(boolean visible) {
        // Looked up before the branch so the hide path can use it too; if the layout lacks
        // llWebLoginContainer, findViewById returns null and the visibility call throws.
        webLoginContainer = findViewById(R.id.llWebLoginContainer);
        if (visible) {
            LoginNavigator.LoginConfigState loginConfigState = LoginNavigator.getLoginConfigState();
            Integration customLoginIntegration = loginConfigState.getIntegration();
            String customLoginIntegrationName = loginConfigState.getIntegrationName();
            // With no integration configured, showing is a no-op: visibility is left as it was and
            // no click listener is set.
            if (customLoginIntegration != null) {
                GetRiderConfigurationResponse riderConfigurationResponse = loginConfigState.getRiderConfiguration();
                // Falls back to false unless the response, its configuration map and the webview
                // flag are all present and true.
                boolean customLoginUseWebview = riderConfigurationResponse != null
                        && riderConfigurationResponse.getAppConfigurationMap() != null
                        && riderConfigurationResponse.getAppConfigurationMap().isCustomLoginUseWebview();

                webLoginContainer.setVisibility(View.VISIBLE);
                webLoginButton = findViewById(R.id.llWebLoginBtn);
                // The lambda captures the integration, name and webview flag as read now;
                // setWebLoginVisible(true) must run again to pick up a changed config state.
                webLoginButton.setOnClickListener(view -> {
                    startWebLogin(customLoginIntegration, customLoginIntegrationName, customLoginUseWebview, view);
                });
            }
        } else {
            webLoginContainer.setVisibility(View.GONE);
        }
    }

    private void startWebLogin(Integration customLoginIntegration, String customLoginIntegrationName,
            boolean customLoginUseWebview, View view) {
        LoginNavigator.openSsoLogin(this, findViewById(R.id.login_progress),
                customLoginIntegration, customLoginIntegrationName, getWebLoginHeaders(),
                customLoginUseWebview);
    }

    /**
     * Launches the hint picker for a result; the choice arrives in onActivityResult and then
     * onCredentialReceived. If the intent cannot be sent or no activity handles it, the error is
     * logged and no callback runs.
     */
    protected void requestCredentialHint() {
        final HintRequest hintRequest = createHintRequest();
        final PendingIntent intent = Credentials.getClient(this,
                new CredentialsOptions.Builder()
                        .forceEnableSaveDialog()
                        .build())
                .getHintPickerIntent(hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), CREDENTIAL_PICKER_REQUEST, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            logger.error("Signup Hint.SendIntentException: could not start hint picker Intent", e);
        } catch (ActivityNotFoundException e) {
            logger.error("Signup Hint.Activity Not Found: could not start hint picker Intent", e);
        }
    }

    @NonNull
    private HintRequest createHintRequest() {
        final CredentialPickerConfig config = new CredentialPickerConfig.Builder()
                .setPrompt(CredentialPickerConfig.Prompt.SIGN_UP)
                .setShowCancelButton(true)
                .build();

        // Asks only for Google accounts with an ID token; phone and e-mail identifiers are turned
        // off, and the picker shows a sign-up prompt with a cancel button.
        return new HintRequest.Builder()
                .setHintPickerConfig(config)
                .setPhoneNumberIdentifierSupported(false)
                .setEmailAddressIdentifierSupported(false)
                .setIdTokenRequested(true)
                .setAccountTypes("https://accounts.google.com")
                .build();
    }

    /**
     * Hook for subclasses; the base only logs. The credential is null for any result code other
     * than RESULT_OK, such as a cancel.
     */
    protected void onCredentialReceived(@Nullable final Credential credential) {
        logger.debug("Signup Hint: user credentials received");
    }

    /**
     * Subclasses overriding this must call super, or picker results never reach
     * onCredentialReceived; other request codes go straight to the superclass.
     */
    @CallSuper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == CREDENTIAL_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                onCredentialReceived((Credential) data.getParcelableExtra(Credential.EXTRA_KEY));
            } else {
                onCredentialReceived(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the field masked with the eye-off icon and a show-password description, hides the
     * clear icon, and makes the trailing icon toggle masking.
     */
    protected void setupPasswordField(@NonNull PlexInputFieldView passwordFld) {
        passwordFld.setVisualTransformation(new PasswordVisualTransformation());
        passwordFld.setShowClearIcon(false);
        passwordFld.setTrailingIcon(R.drawable.ic_eye_off);
        passwordFld.setTrailingIconContentDescription(getString(R.string.talkback_show_password));
        passwordFld.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.PASSWORD);

        passwordFld.setTrailingIconOnClick(() -> {
            togglePasswordVisibility(passwordFld);
        });
    }

    private void togglePasswordVisibility(@NonNull PlexInputFieldView passwordFld) {
        // Any transformation other than None counts as masked. Example: a masked field tapped once
        // becomes plain text with the eye icon and hide-password description; a second tap
        // restores a new PasswordVisualTransformation.
        if (passwordFld.getVisualTransformation() != VisualTransformation.Companion.getNone()) {
            passwordFld.setVisualTransformation(VisualTransformation.Companion.getNone());
            passwordFld.setTrailingIconContentDescription(getString(R.string.talkback_hide_password));
            passwordFld.setTrailingIcon(R.drawable.ic_eye);
        } else {
            passwordFld.setVisualTransformation(new PasswordVisualTransformation());
            passwordFld.setTrailingIconContentDescription(getString(R.string.talkback_show_password));
            passwordFld.setTrailingIcon(R.drawable.ic_eye_off);
        }
    }

    protected void setEmailKeyboard(@NonNull PlexInputFieldView emailFld) {
        emailFld.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.EMAIL);
    }

    /**
     * Focus is requested at once, while showKeyboard runs on the main thread only after
     * delayMillis.
     */
    protected void focusFieldDelayed(@NonNull PlexInputFieldView emailFld, long delayMillis) {
        emailFld.requestFocus();

        ActivityUtil.scheduleOnMainThread(() -> {
            showKeyboard(emailFld);
        }, delayMillis);
    }

    /**
     * Uses SHOW_IMPLICIT, so the field is expected to already hold focus from focusFieldDelayed
     * when this runs.
     */
    private void showKeyboard(@NonNull PlexInputFieldView emailFld) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(emailFld, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Enables focus in both key and touch modes and marks the view as default focus before
     * requesting it, so the request can succeed in touch mode.
     */
    protected void makeFocusable(@NonNull View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setFocusedByDefault(true);
        view.requestFocus();
    }

}
