/*
 * Lets a signed-in rider change their password through two fields and a Next button. Next sends a
 * change request using the stored credentials. Success saves the returned identity and shows the
 * server's message; failure shows a dialog chosen by error type. Focus changes redraw the floating
 * labels and hints, and text changes toggle whether Next is enabled. While a request runs, Next is
 * unclickable until a dialog's dismiss handler restores it. When the intent carries the
 * forgot-password flag, closing the screen also opens the login page, unless the success dialog
 * has already cleared the flag and restarted the app from the splash screen.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import isleofman.rider.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.LogoutSuccessAnalyticsLog;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.SimpleTextWatcher;
import via.rider.features.splash.SplashActivityKt;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.ContactDataInvalid;
import via.rider.frontend.request.ChangePasswordRequest;
import via.rider.frontend.response.ChangePasswordResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.Optional;
import via.rider.util.BitmapUtils;
import via.rider.util.DialogUtils;
import via.rider.util.login.LoginNavigator;

public class ChangePasswordActivity extends BaseToolbarActivity implements View.OnFocusChangeListener {
    private final static ViaLogger LOGGER = ViaLogger.getLogger(ChangePasswordActivity.class);

    /**
     * Intent extra key read by isStartedFromForgotPassword; a missing extra counts as false.
     */
    private static final String START_FROM_FORGOT_PASSWORD = "via.rider.activities.ChangePasswordActivity.START_FROM_FORGOT_PASSWORD";

    private CustomEditText currentPasswordEdit, newPasswordEdit;
    private CustomTextView currentPasswordLabel, newPasswordLabel;
    private View progressLayout;
    /**
     * Holds the two password fields in a fixed order. Every text watcher reads this list, so it
     * must be assigned before addTextWatchers runs.
     */
    private List<EditText> editTexts;
    private View nextButton;

    @Override
    public int getLayoutRes() {
        return R.layout.change_password;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void finish() {
        // Runs on every finish, including back navigation. The success path clears the extra
        // before calling finish, so the login page is not opened on top of the splash restart.
        if (isStartedFromForgotPassword()) {
            LoginNavigator.openLoginPage(this, progressLayout, LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.ForgotPassword);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPasswordEdit = (CustomEditText) findViewById(R.id.etCurrentPassword);
        currentPasswordEdit.setOnFocusChangeListener(this);
        currentPasswordLabel = (CustomTextView) findViewById(R.id.tvLabelCurrentPassword);
        newPasswordEdit = (CustomEditText) findViewById(R.id.etNewPassword);
        newPasswordEdit.setOnFocusChangeListener(this);
        newPasswordLabel = (CustomTextView) findViewById(R.id.tvLabelNewPassword);
        nextButton = findViewById(R.id.tvNext);
        nextButton.setOnClickListener(this::onNextClicked);
        progressLayout = findViewById(R.id.progress_layout);

        // Built after both fields are found and before addTextWatchers, which iterates it.
        editTexts = Collections.unmodifiableList(Arrays.asList(currentPasswordEdit, newPasswordEdit));

        addTextWatchers();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateLabelsAndHints();
    }

    private void onNextClicked(View v) {
        sendChangePassword();
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    private void addTextWatchers() {
        for (EditText editText : editTexts) {
            // Each field gets its own watcher, but every watcher checks both fields, so editing
            // either one re-evaluates the button. Until the first edit, Next keeps whatever
            // enabled state the layout gives it.
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Next is enabled only when every field has text
                    for (EditText editText : editTexts) {
                        // For example, current "abc" and new "" stops at the second field and
                        // disables Next; only two non-empty fields reach the enable call.
                        if (editText.length() <= 0) {
                            nextButton.setEnabled(false);
                            return;
                        }
                    }
                    nextButton.setEnabled(true);
                }
            });
        }
    }

    private void updateLabelsAndHints() {
        // A label shows while its field has text or focus. INVISIBLE rather than GONE keeps the
        // label's space in the layout, so toggling it does not move the field.
        currentPasswordLabel.setVisibility(currentPasswordEdit.getText().length() > 0 || currentPasswordEdit.hasFocus() ?
                View.VISIBLE : View.INVISIBLE);

        newPasswordLabel.setVisibility(newPasswordEdit.getText().length() > 0 || newPasswordEdit.hasFocus() ?
                View.VISIBLE : View.INVISIBLE);

        // The hint is blanked while the field is focused, because the label above it is then
        // visible. It comes back from string resources when focus leaves.
        currentPasswordEdit.setHint(currentPasswordEdit.hasFocus() ? "" : getString(R.string.current_password));
        newPasswordEdit.setHint(newPasswordEdit.hasFocus() ? "" : getString(R.string.new_password));
    }

    private boolean isStartedFromForgotPassword() {
        return getIntent().getBooleanExtra(START_FROM_FORGOT_PASSWORD, false);
    }

    private void onPasswordChangedDialogClosed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
        if (isStartedFromForgotPassword()) {
            // Clears the flag so the finish() call below sees false and does not also open the
            // login page after the splash restart.
            getIntent().putExtra(START_FROM_FORGOT_PASSWORD, false);
            Intent intent1 = new Intent(this, SplashActivityKt.class);
            // NEW_TASK together with CLEAR_TASK discards the current task stack, so the splash
            // screen starts a fresh task.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchActivity(intent1);
        }
        finish();
    }

    private void onPasswordChanged(ChangePasswordResponse response) {
        LOGGER.debug("ChangePassword: password changed");
        progressLayout.setVisibility(View.GONE);
        WhoAmI whoAmI = response.getNewIdentity();
        // Saves the id and auth token of the new identity from the response before the dialog is
        // shown.
        credentialsRepository.saveCredentials(whoAmI.getId(), whoAmI.getAuthToken());

        DialogUtils.showAlertDialog(ChangePasswordActivity.this, response.getMessage(),
                (dialog, which) -> onPasswordChangedDialogClosed(dialog, which));
    }

    private void onAuthErrorDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }

    private void onInvalidDataDismissed(DialogInterface dialog, int which) {
        // Setting empty text fires the watchers, which disables Next. Focus then returns to the
        // current-password field for re-entry.
        currentPasswordEdit.setText("");
        newPasswordEdit.setText("");
        currentPasswordEdit.requestFocus();
        nextButton.setClickable(true);
    }

    private void onApiErrorDismissed(DialogInterface dialog, int which) {
        nextButton.setClickable(true);
    }

    private void showChangeError(APIError error) {
        LOGGER.debug("ChangePassword: password not changed");
        progressLayout.setVisibility(View.GONE);

        // Rethrow to dispatch on the concrete error type
        try {
            // AuthError and ContactDataInvalid are caught before the general APIError clause. Any
            // other APIError falls through to the generic showApiError dialog, and every branch
            // re-enables Next on dismiss.
            throw error;
        } catch (AuthError e) {
            DialogUtils.showAlertDialog(ChangePasswordActivity.this, e.getMessage(),
                    (dialog, which) -> onAuthErrorDismissed(dialog, which));
        } catch (ContactDataInvalid e) {
            DialogUtils.showAlertDialog(ChangePasswordActivity.this, e.getMessage(),
                    (dialog, which) -> onInvalidDataDismissed(dialog, which));
        } catch (APIError e) {
            showApiError(e, (dialog, which) -> onApiErrorDismissed(dialog, which));
        }
    }

    public void sendChangePassword() {
        // This blocks duplicate submissions. The result-dialog dismiss handlers re-enable it, and
        // the offline branch re-enables it straight away.
        nextButton.setClickable(false);
        KeyboardUtils.hideKeyboard(this,currentPasswordEdit);
        if (ConnectivityUtils.isConnected(this)) {
            progressLayout.setVisibility(View.VISIBLE);
            // Credentials are read at send time, not cached by this screen.
            Optional<WhoAmI> auth = credentialsRepository.getCredentials();
            if (auth.isPresent()) {
                LOGGER.debug("ChangePassword: request change password");
                // Sends the raw text of both fields together with the credentials, city and
                // current location. The result arrives in onPasswordChanged and any error in
                // showChangeError.
                ChangePasswordRequest request = new ChangePasswordRequest(
                        auth.get(),
                        getCityId(),
                        currentPasswordEdit.getText().toString(),
                        newPasswordEdit.getText().toString(),
                        getCurrentLocation(),
                        this::onPasswordChanged,
                        this::showChangeError
                );
                request.send();
            } else {
                // Without stored credentials, no request is sent. Instead, a logout event tagged
                // with the change-password path is tracked and the user is logged out.
                AnalyticsTracker.getInstance(this).trackAnalyticsLog(new LogoutSuccessAnalyticsLog("/account/rider/password/change"));
                BitmapUtils.logout(this);
            }
        } else {
            nextButton.setClickable(true);
            // Shows the connection dialog with a null listener, because nothing is left to restore
            // after Next is re-enabled.
            DialogUtils.showConnectionDialog(ChangePasswordActivity.this, null);
        }
    }
}
