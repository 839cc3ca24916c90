/*
 * Phone-number login screen. onCreate creates the view model, then the views. Whether an SSO
 * integration exists is read once into isSsoLogin, and that flag decides which control submits the
 * number. Without SSO, a toolbar "next" button submits. With SSO, a Continue button does, shown
 * under an "or" divider with web login visible. Typing enables or disables whichever button is
 * active. Submitting builds the E.164 form of the number from the selected country and the typed
 * text. If the rider model does not report that number as registered, a verification code is sent;
 * otherwise sign-up opens. When the location client connects, the current location, or a
 * configured default, is used to load the city. Analytics record the visible auth options and
 * screen impressions, and debug builds add a tap gesture that prefills a phone number.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.ConnectionResult;

import java.util.Locale;
import java.util.Map;

import isleofman.rider.R;

import via.rider.ViaRiderApplication;
import via.rider.analytics.ViaDataAnalyticsFactory;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.authentication.LoginOptionsAnalyticsLog;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.DebugTapAction;
import via.rider.configurations.Country;
import via.rider.design_system.ui.PlexCountryCodePickerView;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.frontend.entity.google.Location;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.BuildConfig;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.payments.ApiCallback;
import via.rider.managers.PlatformConfigManager;
import via.rider.model.viewModel.PhoneLoginViewModel;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.CountryUtils;
import via.rider.util.LocationProvider;
import via.rider.util.LocationUtils2;
import via.rider.util.login.LoginNavigator;
import via.rider.util.phonenumber.PhoneNumberFormatter;

public class LoginPhoneActivity extends CredentialsLoginActivity implements View.OnClickListener
{
    private static final ViaLogger logger = ViaLogger.getLogger(LoginPhoneActivity.class);

    private PlexCountryCodePickerView countryCodePicker;
    private PlexInputFieldView phoneInputField;
    private CustomButton nextButton;
    private CustomButton passwordLoginButton;
    private View loginStatusView;
    private PhoneLoginViewModel phoneLoginViewModel;
    private CustomButton continueButton;
    /**
     * Set in initViews before any other init helper runs. Those helpers, updateContinueButton and
     * getVisibleAuthOptions all branch on it, so it must be assigned first.
     */
    private boolean isSsoLogin;

    /**
     * Created only in debug builds by initDebugTap, and released in onStop.
     */
    private DebugTapAction debugTapAction;

    public static Intent createIntent(Context context)
    {
        return new Intent(context, LoginPhoneActivity.class);
    }

    @Override
    protected int getNavigationIconRes()
    {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.activity_login_with_phone;
    }

    @Override
    public void onConnected(Bundle savedInstanceState)
    {
        super.onConnected(savedInstanceState);

        LocationProvider.getInstance().requestLocation(new LocationProvider.LocationCallback()
        {
            @Override
            public void onLocationReceived(android.location.Location location)
            {
                // If the received location cannot be converted (lastLocation is null), the
                // platform's default location is used instead, so loadCity always gets
                // coordinates.
                ViaLatLng lastLocation = LocationUtils2.toViaLatLng(location);
                if (lastLocation == null)
                {
                    Location defaultLocation = PlatformConfigManager.LocationConfig.getDefaultLocation();
                    lastLocation = new ViaLatLng(defaultLocation.getLatitude(), defaultLocation.getLongitude());
                }

                loadCity(null, new RequestFailureInvestigation(getClass(), "onApiClientConnected"), true, RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS, lastLocation);
            }
        });
    }

    @Override
    public int getToolbarId()
    {
        return R.id.toolbar;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        super.onConnectionFailed(result);

        logger.error("onConnectionFailed()");

        if (result.hasResolution())
        {
            try
            {
                // The resolution result comes back through onActivityResult with request code
                // 9000. That method handles only code 2 itself and passes every result on to
                // super.
                result.startResolutionForResult(this, 9000);
            }
            catch (IntentSender.SendIntentException e)
            {
                // There was an error with the resolution intent.
                logger.error("connection failed: " + e);
            }
        }
        else
        {
            logger.error("onConnectionFailed() with error: " + result.getErrorCode());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // For the country picker result, the chosen country is applied, which also installs a
        // phone formatter for its calling code. Focus then returns to the picker with the keyboard
        // shown. A missing country extra changes nothing.
        if (requestCode == 2 && resultCode == RESULT_OK)
        {
            Country country = (Country) data.getSerializableExtra("result.selected.country.extra");
            if (country != null)
            {
                KeyboardUtils.showKeyboard(this);
                setSelectedCountry(country);
                countryCodePicker.requestFocus();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Runs after the default back handling and marks the app as being in the background.
        ViaRiderApplication.getInstance().setAppInBackground(true);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // The toolbar button and Continue both submit the number. Only one of them is usable at a
        // time, depending on isSsoLogin.
        if (id == R.id.toolbar_button || id == R.id.btnContinue)
        {
            submitPhoneNumber();
        }
        else if (id == R.id.tvLoginWithPassword)
        {
            LoginNavigator.openLoginPage(LoginPhoneActivity.this, loginStatusView, LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.PhoneNumberScreen);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The view model must exist before the views, because the country picker's click handler
        // calls into it. The analytics log comes after initViews because getVisibleAuthOptions
        // reads isSsoLogin, which initViews sets.
        initViewModel();
        initViews();

        ViaDataAnalyticsFactory.getAnalyticsInstance(this).trackAnalyticsLog(new LoginOptionsAnalyticsLog(getVisibleAuthOptions()));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Logged on every start, including returns from other screens, and always with
        // WelcomeScreen as the entry point.
        ViaDataAnalyticsFactory.getAnalyticsInstance(this).trackAnalyticsLog(new LoginScreenImpressionAnalyticsLog(getAnalyticsFlow(), LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.WelcomeScreen));
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (BuildConfig.DEBUG)
        {
            if (debugTapAction != null)
            {
                debugTapAction.release();
            }
        }
    }

    private String getVisibleAuthOptions()
    {
        // The result is "otp", or "otp, sso" when an SSO integration exists.
        StringBuilder visibleAuthOptionsAppender = new StringBuilder();
        visibleAuthOptionsAppender.append("otp");

        if (isSsoLogin)
        {
            visibleAuthOptionsAppender.append(", ").append("sso");
        }
        return visibleAuthOptionsAppender.toString();
    }

    @Override
    protected Map<String, String> getWebLoginHeaders()
    {
        // Sent with web login requests. For example, with SSO the headers are visible_auth_options
        // = "otp, sso", the PhoneNumberScreen access value and the current analytics flow.
        Map<String, String> headers = new ArrayMap<>();
        headers.put("visible_auth_options", getVisibleAuthOptions());
        headers.put("access_from_screen", AccessFromScreenEnum.PhoneNumberScreen.getValue());
        headers.put("flow_type", getAnalyticsFlow());
        return headers;
    }

    private void initContinueButton()
    {
        continueButton = findViewById(R.id.btnContinue);
        View rlOrContainer = findViewById(R.id.rlOrContainer);
        TextView orText = (CustomTextView) findViewById(R.id.orText);

        // In SSO mode, Continue starts disabled until text is typed, and the lower-cased "or"
        // divider separates it from web login. Otherwise both are removed from the layout.
        if (isSsoLogin)
        {
            continueButton.setEnabled(false);
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setOnClickListener(this);
            orText.setText(getString(R.string.add_payment_or).toLowerCase());
            rlOrContainer.setVisibility(View.VISIBLE);
        } else
        {
            continueButton.setVisibility(View.GONE);
            rlOrContainer.setVisibility(View.GONE);
        }
        setWebLoginVisible(isSsoLogin);
    }

    private void initPhoneInput()
    {
        countryCodePicker = findViewById(R.id.countryCodePickerView);
        countryCodePicker.setOnCountryCodeClicked(this::openCountryPicker);

        phoneInputField = findViewById(R.id.phoneNumberInputFieldView);
        phoneInputField.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.NUMBER);
        phoneInputField.setPlaceholder(getString(R.string.phone_number));
        phoneInputField.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.PHONE_NUMBER_WITHOUT_CODE);
        phoneInputField.setOnChange(this::onPhoneTextChanged);
        phoneInputField.setImeActionPlexInputField(PlexInputFieldView.ImeActionPlexInputField.NEXT);
        phoneInputField.setOnKeyEvent(this::onPhoneKeyEvent);

        // Without SSO, the phone field gets focus and the keyboard at once. The default country is
        // then applied, which installs the matching formatter.
        if (!isSsoLogin)
        {
            focusPhoneInput();
        }
        setSelectedCountry(CountryUtils.getDefaultCountry(this));
    }

    private void focusPhoneInput()
    {
        phoneInputField.setFocusableInTouchMode(true);
        phoneInputField.requestFocus();
        // STATE_VISIBLE opens the keyboard when the window gains focus, and ADJUST_RESIZE shrinks
        // the layout so the screen's controls stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initViews()
    {
        isSsoLogin = LoginNavigator.getLoginConfigState().hasIntegration();
        initToolbar();
        initToolbarButton();
        initLoginStatus();
        initPhoneInput();
        initContinueButton();
        initPasswordLoginButton();
        initDebugTap();
    }

    private void initToolbarButton()
    {
        nextButton = findViewById(R.id.toolbar_button);
        if (isSsoLogin)
        {
            // INVISIBLE keeps the button's layout space while hiding it, and it is also excluded
            // from accessibility.
            nextButton.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
            nextButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        else
        {
            nextButton.setText(getString(R.string.next));
            nextButton.setVisibility(View.VISIBLE);
            // Starts disabled. onPhoneTextChanged enables it once the field has text.
            nextButton.setEnabled(false);
            nextButton.setOnClickListener(this);
            nextButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    private void initViewModel()
    {
        phoneLoginViewModel = new ViewModelProvider(this).get(PhoneLoginViewModel.class);
    }

    private void initLoginStatus()
    {
        loginStatusView = findViewById(R.id.login_status);
    }

    private void openCountryPicker()
    {
        phoneLoginViewModel.openCountrySelection(this, countryCodePicker.getSelectedCountry());
    }

    private void onPhoneTextChanged(String phone)
    {
        // The decision uses the field's current text: any non-empty text enables submission and
        // empty text disables it. No length or format check is made here.
        if (phoneInputField.getText() == null || phoneInputField.getText().length() > 0)
        {
            updateContinueButton(true);
        } else
        {
            updateContinueButton(false);
        }
    }

    private void onPhoneKeyEvent(int keyCode)
    {
        if (keyCode == EditorInfo.IME_ACTION_NEXT)
        {
            // Only the IME NEXT action submits, and only while the toolbar button is enabled. In
            // SSO mode that button stays disabled, so the IME action does nothing.
            if (nextButton.isEnabled())
            {
                submitPhoneNumber();
            }
        }
    }

    /**
     * The flag sets the state of whichever submit control is active. In SSO mode, Continue's
     * background drawable is swapped as well. Otherwise, the toolbar button's TalkBack description
     * is updated. The disabled description includes the field placeholder and is left unchanged
     * when the placeholder is empty.
     */
    private void updateContinueButton(boolean tf) {
        if (isSsoLogin)
        {
            if(tf) {
                continueButton.setBackground(getDrawable(R.drawable.btn_background_enabled));
                continueButton.setEnabled(true);
            } else {
                continueButton.setBackground(getDrawable(R.drawable.btn_background_disabled));
                continueButton.setEnabled(false);
            }
        } else
        {
            if (tf)
            {
                nextButton.setEnabled(true);
                nextButton.setContentDescription(getString(R.string.talkback_login_phone_button_enabled));
            } else
            {
                nextButton.setEnabled(false);
                if (!TextUtils.isEmpty(phoneInputField.getPlaceholder())) {

                    nextButton.setContentDescription(String.format(getString(R.string.talkback_signup_btn_disabled), phoneInputField.getPlaceholder()));
                }

            }
        }
    }

    private Boolean isLoginByUsernameEnabled()
    {
        LocalRiderConfigurationRepository configurationRepository = LocalRiderConfigurationRepository.getInstance(this);
        return configurationRepository.getSignUpConfigurations().isEnableLoginByUsername();
    }

    private ApiCallback createLoginCallback()
    {
        // Both outcomes re-enable the active submit button, which submitPhoneNumber disabled
        // before sending the request.
        return new ApiCallback()
        {
            @Override
            public void onError(APIError e)
            {
                updateContinueButton(true);
            }

            @Override
            public void onResponse(Object response)
            {
                updateContinueButton(true);
            }
        };
    }

    private void submitPhoneNumber()
    {
        // The button is disabled before the request starts, so repeated taps cannot submit twice
        // while it is in flight.
        updateContinueButton(false);
        KeyboardUtils.hideKeyboard(this);
        if (!ViaRiderApplication.getInstance().getRiderModel().isPhoneRegistered(LoginNavigator.buildPhoneDetails(countryCodePicker.getSelectedCountry(), phoneInputField.getText()).getE164Format()))
        {
            Bundle loginBundle = new Bundle();
            // The verification request gets a new, empty Bundle along with the raw typed text and
            // the selected country. The callback re-enables the button when the request finishes.
            LoginNavigator.sendVerificationCode(this, loginBundle, settingsManager, loginStatusView, phoneInputField.getText(), countryCodePicker.getSelectedCountry(), createLoginCallback());
        }
        else
        {
            // Sign-up opens without a pending request, so the button is re-enabled right away.
            goToSignUp();
            updateContinueButton(true);
        }
    }

    private void goToSignUp()
    {
        Intent intent = new Intent(this, SignUpActivity.class);
        // The phone details are rebuilt from the same country and text used in the registration
        // check. The flags mark this as a non-IDM sign-up that did not start from login.
        intent.putExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", LoginNavigator.buildPhoneDetails(countryCodePicker.getSelectedCountry(), phoneInputField.getText()));
        intent.putExtra("via.rider.activities.CommonSignUpActivity.EXTRA_START_FROM_LOGIN", false);
        intent.putExtra("is_idm_login_extra", false);
        intent.putExtra("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT", LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.PhoneNumberScreen);
        launchActivity(intent);
    }

    private void setSelectedCountry(Country country)
    {
        countryCodePicker.setSelectedCountry(country);
        // The formatter uses the calling code of the country the picker now holds, so the number
        // format follows the picker.
        phoneInputField.setVisualTransformation(new PhoneNumberFormatter(countryCodePicker.getSelectedCountry().getPhoneCode()));
    }

    private void initPasswordLoginButton()
    {
        passwordLoginButton = findViewById(R.id.tvLoginWithPassword);

        Boolean isPasswordEnabled = Boolean.TRUE;

        // Boolean.TRUE is given to ObjectUtils.resolveOrElse as the alternative to the
        // configuration lookup. The if below unboxes the result.
        isPasswordEnabled = ObjectUtils.resolveOrElse(this::isLoginByUsernameEnabled, isPasswordEnabled);

        if (isPasswordEnabled)
        {
            passwordLoginButton.setVisibility(View.VISIBLE);
            passwordLoginButton.setOnClickListener(this);
        }
        else
        {
            passwordLoginButton.setVisibility(View.GONE);
        }
    }

    private void initDebugTap() {
        if (BuildConfig.DEBUG) {
            debugTapAction = new DebugTapAction(this, 3) {
                @Override
                public void onTap() {
                    //show phone number
                    setSelectedCountry(CountryUtils.getCountryByCode(LoginPhoneActivity.this, Locale.US.getISO3Country()));
                    phoneInputField.setText("");
                    String mPhoneNumber = phoneLoginViewModel.getPhoneNumber();
                    String number = "";
                    for (char c : mPhoneNumber.toCharArray()) {
                        number = number.concat(Character.toString(c));
                    }
                    phoneInputField.setText(number);
                }

            };
            findViewById(R.id.about_logo).setOnClickListener(debugTapAction);
        }
    }
}
