/*
 * Edits one part of the rider's profile (name, phone or email), chosen by an intent extra,
 * starting from a profile passed in the same intent. Saving runs validateAndSubmit, then
 * submitEdit: name and email edits go straight to a ProfileUpdateRequest, while phone edits are
 * first sent to a PhoneValidationRequest. The server then either accepts the number for a direct
 * update or asks for SMS verification through EnterVerificationCodeActivity. riderProfile,
 * editType and suspiciousEmailAccepted are shared state that buildRiderProfile reads when it
 * assembles the outgoing profile. A successful update, or a successful result from the
 * verification screen, ends the activity with RESULT_OK.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import isleofman.rider.R;
import via.rider.account.data_manager.AccountStore;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.VerificationAnalyticsLog;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.configurations.Country;
import via.rider.design_system.ui.PlexCountryCodePickerView;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.features.authentication.login.PhoneVerificationService;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.rider.RiderProfileBuilder;
import via.rider.frontend.entity.verification.VerificationState;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.SuspiciousEmail;
import via.rider.frontend.request.PhoneValidationRequest;
import via.rider.frontend.request.ProfileUpdateRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.NewPhoneValidResponse;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.frontend.response.VerificationResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.ProgressCallback;
import via.rider.model.PhoneVerificationFlow;
import via.rider.repository.LoginEmailRepository;
import via.rider.util.BitmapUtils;
import via.rider.util.ClientUtil;
import via.rider.util.CountryUtils;
import via.rider.util.DialogUtils;
import via.rider.util.IdFormatter;
import via.rider.util.PermissionsHelper;
import via.rider.util.ProfileUtils;
import via.rider.util.phonenumber.PhoneNumberFormatter;

/**
 * Relies on members that are not declared here and so come from its parent classes, such as
 * credentialsRepository, settingsManager, getTenantId, getCityId, handleError, showApiError and
 * launchForResult.
 */
public class EditAccountInfoActivity extends BaseToolbarActivity {

    /**
     * Request code for CountrySearchActivity; onActivityResult reads the chosen country back under
     * this code.
     */
    private static final int GET_SELECTED_COUNTRY_REQUEST_CODE = 2;

    /**
     * Request code for the verification-code screen; onActivityResult forwards that screen's
     * result data as this activity's own result.
     */
    private static final int CHANGE_PROFILE_CODE = 376;
    /**
     * Used only to forward permission results in onRequestPermissionsResult.
     */
    private PermissionsHelper permissionHelper = new PermissionsHelper();
    private static final ViaLogger logger = ViaLogger.getLogger(EditAccountInfoActivity.class);
    /**
     * Baseline profile from the intent. It supplies the unedited fields to buildRiderProfile and
     * the comparison values to updateSaveButtonState, and it is replaced by the server's profile
     * after a successful update. It stays null when the intent has no profile extra.
     */
    private RiderProfile riderProfile;
    private CustomButton actionButton;
    private View firstNameContainer;
    private PlexInputFieldView firstNameField;

    private View lastNameContainer;
    private PlexInputFieldView lastNameField;

    private View emailContainer;
    private PlexInputFieldView emailField;

    private CustomTextView emailNotificationView;

    private View phoneNumberContainer;
    private PlexCountryCodePickerView countryCodePicker;
    private PlexInputFieldView phoneNumberField;

    private View progressLayout;

    private CustomTextView toolbarTitle;
    /**
     * Sent inside ContactDetails on every update. It becomes true only after the rider confirms
     * the suspicious-email dialog, so the resent request carries that acceptance.
     */
    private boolean suspiciousEmailAccepted = false;
    /**
     * Shared account store; getAccountResponse reads its current cached value.
     */
    private AccountStore accountDataManager = AccountStore.get();

    /**
     * Defaults to NAME when the intent has no edit-type extra. It decides which containers are
     * visible, which fields buildRiderProfile takes from the form, and which differences enable
     * the save button.
     */
    private EditFieldsType editType = EditFieldsType.NAME;
    /**
     * Serializable so a constant can travel as an intent extra; each constant carries the string
     * resource onCreate shows as the toolbar title.
     */
    public enum EditFieldsType implements Serializable {

        NAME(R.string.profile_edit_name),
        PHONE(R.string.profile_edit_phone),
        EMAIL(R.string.profile_edit_email);

        int toolbarTitleId;
        EditFieldsType(int toolbar) {
            toolbarTitleId = toolbar;
        }
        public int getToolbarTitle() {
            return toolbarTitleId;
        }
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_account_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar_edit_account;
    }


    /**
     * Phone edits must pass server validation before any profile update; the other edit types are
     * sent directly.
     */
    private void submitEdit() {
        if (EditFieldsType.PHONE.equals(editType)) {
            PhoneDetails details = buildPhoneDetails();
            verifyPhoneNumberChange(details);
        } else {
            sendProfileUpdate();
        }
    }

    /**
     * May return null when the store holds no account yet, so callers check the result.
     */
    private GetAccountResponse getAccountResponse() {
        return accountDataManager.getData().getValue();
    }

    @NonNull
    private String formatPhoneNumber(PhoneNumberUtil.PhoneNumberFormat format) {
        Country country = countryCodePicker.getSelectedCountry();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String phone = "";
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumberField.getText(), country.getIso());
            phone = phoneUtil.format(numberProto, format);

        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return phone;
    }

    @NonNull
    private PhoneDetails buildPhoneDetails() {
        Country selectedCountry = countryCodePicker.getSelectedCountry();
        return new PhoneDetails(
                selectedCountry.getIso(),
                CountryUtils.toE164Format(selectedCountry.getPhoneCode() + phoneNumberField.getText().toString()),
                selectedCountry.getPhoneCode());
    }

    /**
     * Returns the part of the E.164 number after the country code, or the plain phone as a fallback.
     */
    private String extractPhoneNumber(ContactDetails contact) {
        // Splitting needs an E.164 value and a country code, and the code must occur in the E.164
        // string. Otherwise the plain phone field is returned.
        if (contact.getPhoneDetails() != null
                && !TextUtils.isEmpty(contact.getPhoneDetails().getE164Format())
                && !TextUtils.isEmpty(contact.getPhoneDetails().getCountryPhoneCode())
                && contact.getPhoneDetails().getE164Format().contains(contact.getPhoneDetails().getCountryPhoneCode())) {
            String e164Format = contact.getPhoneDetails().getE164Format();
            String countryCode = contact.getPhoneDetails().getCountryPhoneCode();
            logger.debug("getPhoneNumber e164Format: " + e164Format + "; countryCode" + countryCode);
            // Cuts after the first occurrence of the code. For example, "+442071234567" with code
            // "44" gives an index of 1, plus a length of 2, which leaves "2071234567".
            return e164Format.substring(e164Format.indexOf(countryCode) + countryCode.length());
        }
        logger.debug("getPhoneNumber fallback to the phone param" + contact.getPhone());
        return contact.getPhone();
    }

    @NonNull
    private RiderProfile buildRiderProfile() {
        String firstName = editType == EditFieldsType.NAME ? firstNameField.getText() : riderProfile.getName().getFirstName();
        String lastName = editType == EditFieldsType.NAME ? lastNameField.getText() : riderProfile.getName().getLastName();
        String email = editType == EditFieldsType.EMAIL ? getEmailAddress() : riderProfile.getContact().getEmail();
        String phone = editType == EditFieldsType.PHONE ? formatPhoneNumber(PhoneNumberUtil.PhoneNumberFormat.NATIONAL) : riderProfile.getContact().getPhone();

        PhoneDetails phoneDetails = editType == EditFieldsType.PHONE ? buildPhoneDetails() : riderProfile.getContact().getPhoneDetails();
        PersonName name = new PersonName(firstName, lastName, null);
        ContactDetails contact = buildContactDetails(email, phone, phoneDetails);
        return RiderProfileBuilder.build(name, contact);
    }

    private void onActionButtonClick(View view) {
        validateAndSubmit();
    }

    private void onCountryCodeClick() {
        openCountryPicker();
    }

    private void onFieldChanged(String text) {
        updateSaveButtonState();
    }

    /**
     * All four focus handlers only reset the field labels; the focus state is not used.
     */
    private void onFirstNameFocusChange(View view, boolean focused) {
        updateFieldLabels();
    }


    private void onLastNameFocusChange(View view, boolean focused) {
        updateFieldLabels();
    }


    private void onEmailFocusChange(View view, boolean focused) {
        updateFieldLabels();
    }


    private void onPhoneFocusChange(View view, boolean focused) {
        updateFieldLabels();
    }

    /**
     * Re-enables the save button once the rider closes the offline dialog.
     */
    private void onOfflineDialogDismiss(DialogInterface dialogInterface, int ignored) {
        actionButton.setEnabled(true);
    }

    /**
     * Returns the rider to the phone field with the keyboard open so the number can be entered.
     */
    private void onPhoneMissingDismiss(DialogInterface dialogInterface, int ignored1) {
        actionButton.setEnabled(true);
        phoneNumberField.requestFocus();
        KeyboardUtils.showKeyboard(EditAccountInfoActivity.this);
    }

    /**
     * Hides the progress overlay in every case. Analytics are logged and the code screen opens
     * only when the response reports success; otherwise nothing further happens.
     */
    private void onVerificationCodeRequested(PhoneDetails phoneDetails, VerificationResponse response) {
        logger.debug("SMSVerification: verification code requested");
        progressLayout.setVisibility(View.GONE);

        if (response.isSuccess()) {
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(
                    new VerificationAnalyticsLog(
                            false,
                            VerificationType.SMS,
                            PhoneVerificationFlow.EDIT_PROFILE,
                            getAnalyticsFlow()
                    )
            );
            openVerificationCodeScreen(phoneDetails, false);
        }
    }

    /**
     * handleError signals its outcome by throwing. A PhoneVerificationGeneralError leads to the
     * detailed verify-phone dialog, and any other throwable falls back to a generic API error. If
     * handleError returns normally, no further UI is shown here.
     */
    private void onVerificationCodeError(PhoneDetails phoneDetails, APIError error) {
        logger.debug("SMSVerification: request verification code error");
        progressLayout.setVisibility(View.GONE);
        try {
            handleError(error, AccessFromScreenEnum.SmsVerification);

        } catch (PhoneVerificationGeneralError ignored) {
            // General verification error: show the custom verify-phone dialog
            WhoAmI whoAmI = credentialsRepository.getCredentials().orElse(null);
            showVerifyPhoneEmailDialog(whoAmI, phoneDetails, error);

        } catch (Throwable ignored) { // default error handler
            showApiError(error, null);
        }
    }

    /**
     * No-op click listener for the verify-phone dialog's button.
     */
    private static void ignoreDialogClick(DialogInterface dialogInterface, int ignored) {
        // do nothing
    }

    private void onImeAction(int keyCode) {
        // The NEXT keyboard action submits only while the button is enabled, so the keyboard
        // cannot bypass the change and completeness checks in updateSaveButtonState.
        if (keyCode == EditorInfo.IME_ACTION_NEXT && actionButton.isEnabled()) {
            validateAndSubmit();
        }
    }

    private void onPhoneValidated(PhoneDetails phoneDetails, NewPhoneValidResponse response) {
        logger.debug("SMSVerification: new phone number is valid");
        if (!TextUtils.isEmpty(response.getMessage())) {
            logger.debug("SMSVerification: optional message is not empty: " + response.getMessage());
        }

        // The server decides whether the new number needs SMS verification. The progress overlay
        // stays visible into either next step, which hides it when it finishes.
        if (response.isShouldVerifyPhone()) {
            requestPhoneVerification(phoneDetails);
        } else {
            sendProfileUpdate();
        }
    }

    /**
     * Ends the validation attempt by hiding progress and showing the server's error.
     */
    private void onPhoneInvalid(APIError error) {
        logger.debug("SMSVerification: new phone number is not valid");
        progressLayout.setVisibility(View.GONE);
        showApiError(error, null);
    }

    /**
     * Handles profile-update failures by rethrowing the APIError, so the first catch that matches
     * its runtime type picks the reaction.
     */
    private class ProfileErrorListener implements ErrorListener {

        /**
         * After the rider confirms the suspicious email, the flag is set before resending, so
         * buildContactDetails includes the acceptance in the new request.
         */
        private void onSuspiciousEmailConfirmed(DialogInterface dialogInterface, int ignored) {
            actionButton.setEnabled(true);
            suspiciousEmailAccepted = true;
            sendProfileUpdate();
        }

        /**
         * Rejecting keeps the flag false and returns focus to the email field for correction.
         */
        private void onSuspiciousEmailRejected(DialogInterface dialogInterface, int ignored) {
            actionButton.setEnabled(true);
            suspiciousEmailAccepted = false;
            emailField.requestFocus();
            KeyboardUtils.showKeyboard(EditAccountInfoActivity.this);
        }

        private void onErrorDismissed(DialogInterface dialogInterface, int ignored) {
            actionButton.setEnabled(true);
        }

        @Override
        public void onErrorResponse(APIError error) {
            // Hidden before dispatch so every error branch leaves the screen interactive.
            progressLayout.setVisibility(View.GONE);
            try {
                throw error;
            } catch (SuspiciousEmail e) {
                logger.debug("SUSPICIOUS_EMAIL_CHECK, error = " + e.getMessage());
                DialogUtils.showConfirmDialog(EditAccountInfoActivity.this,
                        error.getMessage(),
                        getString(R.string.yes),
                        this::onSuspiciousEmailConfirmed,
                        getString(R.string.no_edit),
                        this::onSuspiciousEmailRejected,
                        false);

            } catch (AuthError e) {
                // An authentication error logs the rider out through AuthErrorHandler instead of
                // showing a dialog.
                actionButton.setEnabled(true);
                AuthErrorHandler.logoutUser(EditAccountInfoActivity.this, e);

            } catch (APIError ignored) {
                showApiError(error, this::onErrorDismissed);
            }
        }
    }

    /**
     * Sends the phone details, the prospective profile built from the form at this moment, and the
     * EDIT_PROFILE flow. The isFlowByCall value goes under "triggered_by_rider", and both callers
     * pass false. The screen's result comes back under CHANGE_PROFILE_CODE.
     */
    private void openVerificationCodeScreen(PhoneDetails phoneDetails, boolean isFlowByCall) {
        Intent intent = new Intent(this, EnterVerificationCodeActivity.class);
        intent.putExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", phoneDetails);
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_UPDATED_RIDER_INFO", buildRiderProfile());
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW", PhoneVerificationFlow.EDIT_PROFILE);
        intent.putExtra("triggered_by_rider", isFlowByCall);
        launchForResult(intent, CHANGE_PROFILE_CODE);
    }

    /**
     * Checks run in order: connectivity first, then a non-empty phone field, then for phone edits
     * a number that libphonenumber can parse. Only when all pass does submitEdit run.
     */
    private void validateAndSubmit() {
        KeyboardUtils.hideKeyboard(this, firstNameField);
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this, this::onOfflineDialogDismiss);

        } else if (TextUtils.isEmpty(phoneNumberField.getText())) {
            DialogUtils.showAlertDialog(this,
                    getString(R.string.phone_verification_error),
                    this::onPhoneMissingDismiss);

        } else if (EditFieldsType.PHONE.equals(editType)
                && TextUtils.isEmpty(formatPhoneNumber(PhoneNumberUtil.PhoneNumberFormat.NATIONAL))) {
            DialogUtils.showAlertDialog(this,
                    getString(R.string.phone_verification_error),
                    this::onPhoneMissingDismiss);

        } else {
            submitEdit();
        }
    }

    private void requestPhoneVerification(PhoneDetails phoneDetails) {
        // With fake verification enabled in settings, no SMS is requested and the code screen
        // opens directly.
        if (settingsManager.isFakeVerificationEnabled()) {
            logger.debug("SMSVerification: fake verification mechanism");
            openVerificationCodeScreen(phoneDetails, false);
        } else {
            // Both callbacks capture phoneDetails so the success and error handlers can pass it on
            // to the code screen or the error dialog.
            PhoneVerificationService.getInstance(this).requestVerificationCode(
                    phoneDetails.getE164Format(),
                    phoneDetails.getCountryPhoneCode(),
                    VerificationType.SMS,
                    verifyResponse -> onVerificationCodeRequested(phoneDetails, verifyResponse),
                    error -> onVerificationCodeError(phoneDetails, error)
            );
        }
    }

    /**
     * Sets the picker first, then installs a PhoneNumberFormatter keyed to the new country's phone
     * code, so the field's display matches the selected country.
     */
    private void setCountry(Country country) {
        countryCodePicker.setSelectedCountry(country);
        phoneNumberField.setVisualTransformation(
                new PhoneNumberFormatter(countryCodePicker.getSelectedCountry().getPhoneCode()));
    }

    /**
     * Gives a field the NEXT action and routes its key events to onImeAction. onCreate applies
     * this to the last name, email and phone fields.
     */
    private void configureInputField(PlexInputFieldView inputField) {
        inputField.setImeActionPlexInputField(PlexInputFieldView.ImeActionPlexInputField.NEXT);
        inputField.setOnKeyEvent(keyCode -> onImeAction(keyCode));
    }

    /**
     * Builds the message from a string template with the formatted rider id (or the "unknown"
     * string when no credentials exist), the E.164 number, app version, device model and tenant
     * id. The cast relies on the caller invoking this only from the PhoneVerificationGeneralError
     * branch. The ProgressCallback toggles the overlay while the dialog works.
     */
    private void showVerifyPhoneEmailDialog(@Nullable WhoAmI whoAmI, PhoneDetails details, @NonNull APIError error) {
        DialogUtils.showPhoneVerificationError(this,
                getString(R.string.verify_phone_email_edit,
                        IdFormatter.format(
                                (whoAmI != null)
                                        ? whoAmI.getId()
                                        : getString(R.string.unknown)
                        ),
                        details.getE164Format(),
                        ClientUtil.getAppVersion(this),
                        ClientUtil.getDeviceModel(this),
                        getTenantId()),
                (PhoneVerificationGeneralError) error,
                new ProgressCallback() {
                    @Override
                    public void onStart() {
                        progressLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        progressLayout.setVisibility(View.GONE);
                    }
                },
                (dialogInterface, i) -> EditAccountInfoActivity.ignoreDialogClick(dialogInterface, i));
    }

    /**
     * Resets the three labels to their fixed prompts. It runs on focus changes, on each text
     * change through updateSaveButtonState, and at the end of onCreate.
     */
    private void updateFieldLabels() {
        firstNameField.setLabel(getString(R.string.prompt_first_name));
        lastNameField.setLabel(getString(R.string.prompt_last_name));
        emailField.setLabel(getString(R.string.prompt_email));
    }

    private void sendProfileUpdate() {
        // The profile is built when the request is created, so the latest form values and the
        // suspiciousEmailAccepted flag are sent. Success goes to UpdateProfileListener and failure
        // to ProfileErrorListener.
        progressLayout.setVisibility(View.VISIBLE);
        new ProfileUpdateRequest(
                getWhoAmI(),
                getTenantId(),
                buildRiderProfile(),
                getCityId(),
                new UpdateProfileListener(),
                new ProfileErrorListener()
        ).send();
    }

    private void verifyPhoneNumberChange(PhoneDetails phoneDetails) {
        // Without credentials, handling is handed to BitmapUtils.handleMissingCredentials. When
        // offline, a connection dialog is shown with no dismiss listener. Otherwise the
        // NATIONAL-formatted number and the PhoneDetails are sent for validation.
        Optional<WhoAmI> credentialsOpt = credentialsRepository.getCredentials();
        if (credentialsOpt.isPresent()) {
            if (ConnectivityUtils.isConnected(this)) {
                progressLayout.setVisibility(View.VISIBLE);
                new PhoneValidationRequest(credentialsOpt.get(),
                        getTenantId(),
                        getCityId(),
                        formatPhoneNumber(PhoneNumberUtil.PhoneNumberFormat.NATIONAL),
                        phoneDetails,
                        response -> onPhoneValidated(phoneDetails, response),
                        error -> onPhoneInvalid(error))
                        .send();

            } else {
                DialogUtils.showConnectionDialog(this, null);
            }

        } else {
            BitmapUtils.handleMissingCredentials(this);
        }

    }

    public void updateSaveButtonState() {
        if (riderProfile != null) {
            // Since && binds tighter than ||, each line is one comparison paired with an editType,
            // so only the current type's fields count. A phone edit counts as changed when either
            // the number or the country code differs. An unparseable number formats to "", which
            // differs from the stored phone, so the button can enable and validateAndSubmit then
            // reports the error.
            boolean hasChanges = !riderProfile.getName().getFirstName().equals(firstNameField.getText()) && editType == EditFieldsType.NAME
                    || !riderProfile.getName().getLastName().equals(lastNameField.getText()) && editType == EditFieldsType.NAME
                    || !riderProfile.getContact().getPhone().trim().equals(formatPhoneNumber(PhoneNumberUtil.PhoneNumberFormat.NATIONAL)) && editType == EditFieldsType.PHONE
                    || !riderProfile.getContact().getPhoneDetails().getCountryPhoneCode().equals(countryCodePicker.getSelectedCountry().getPhoneCode()) && editType == EditFieldsType.PHONE
                    || !ProfileUtils.isEmailEditDisabled() && !riderProfile.getContact().getEmail().equals(emailField.getText()) && editType == EditFieldsType.EMAIL;
            // All four fields must be non-blank after trimming, including hidden ones, which
            // onCreate fills from the profile.
            boolean allEnabled = hasChanges && firstNameField.getText().trim().length() > 0 && lastNameField.getText().trim().length() > 0 &&
                    phoneNumberField.getText().trim().length() > 0 &&
                    emailField.getText().trim().length() > 0;
            actionButton.setEnabled(allEnabled);
        }
        // Runs even when riderProfile is null; in that case the button state is left as it was.
        updateFieldLabels();
    }


    /**
     * Handles a successful update by adopting the server's profile, pushing it to AccountStore and
     * saving its email in LoginEmailRepository. It then notifies the parent through
     * setRiderProfile and onRiderProfileUpdated, and finishes with RESULT_OK. The server's message
     * and announcement are attached to the result only when present.
     */
    private class UpdateProfileListener implements ResponseListener<UpdateProfileResponse> {
        @Override
        public void onResponse(UpdateProfileResponse response) {
            riderProfile = response.getRiderProfile();

            accountDataManager.updateProfile(riderProfile);

            new LoginEmailRepository(EditAccountInfoActivity.this)
                    .save(riderProfile.getContact().getEmail());

            setRiderProfile(response.getRiderProfile());
            onRiderProfileUpdated(response.getRiderProfile());
            progressLayout.setVisibility(View.GONE);

            Intent resultIntent = new Intent();
            if (!TextUtils.isEmpty(response.getMessage())) {
                resultIntent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE", response.getMessage());
            }
            if (response.getAnnouncement() != null) {
                resultIntent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT", response.getAnnouncement());
            }
            EditAccountInfoActivity.this.setResult(RESULT_OK, resultIntent);
            EditAccountInfoActivity.this.finish();
        }
    }

    /**
     * Passes the current country so the search screen can show it as the starting selection.
     */
    protected void openCountryPicker() {
        logger.info("onSelectCountryCode");
        Intent intent = new Intent(this, CountrySearchActivity.class);
        intent.putExtra("original.country.extra", countryCodePicker.getSelectedCountry());
        launchForResult(intent, GET_SELECTED_COUNTRY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult()");
        // Only RESULT_OK results are acted on; cancelled pickers or verifications leave the form
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_SELECTED_COUNTRY_REQUEST_CODE:
                    logger.info("Country code is selected");
                    Country country = (Country) data.getSerializableExtra("result.selected.country.extra");
                    // A missing country extra is ignored. Otherwise the phone field gets focus
                    // before the formatter is swapped.
                    if (country != null) {
                        phoneNumberField.requestFocus();
                        setCountry(country);
                    }
                    break;
                case CHANGE_PROFILE_CODE:
                    // Forwards the verification screen's data unchanged, so the caller receives
                    // what that screen produced.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are optional: editType keeps its NAME default, and riderProfile stays null
        // when absent.
        if (getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE")) {
            editType = (EditFieldsType) getIntent().getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE");
        }
        if (getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE")) {
            riderProfile = (RiderProfile) getIntent().getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE");
        }

        // find views
        firstNameContainer = findViewById(R.id.firstName);
        firstNameField = findViewById(R.id.firstNameView);

        lastNameContainer = findViewById(R.id.lastName);
        lastNameField = findViewById(R.id.lastNameView);
        configureInputField(lastNameField);

        emailContainer = findViewById(R.id.email);
        emailField = findViewById(R.id.emailView);
        configureInputField(emailField);

        phoneNumberContainer = findViewById(R.id.phoneNumber);
        countryCodePicker = findViewById(R.id.countryCodePickerView);
        phoneNumberField = findViewById(R.id.phoneNumberInputFieldView);
        phoneNumberField.setPlaceholder(getString(R.string.profile_phone_number));
        configureInputField(phoneNumberField);

        progressLayout = findViewById(R.id.progress_layout);

        actionButton = findViewById(R.id.btnAction);
        toolbarTitle = findViewById(R.id.toolbar_title);

        // setup views
        if (actionButton != null) {
            actionButton.setOnClickListener(v -> onActionButtonClick(v));
        }
        toolbarTitle.setText(getString(editType.getToolbarTitle()));
        // Prefills every field, visible or not, so the change and non-blank checks in
        // updateSaveButtonState have values to compare.
        if (riderProfile != null) {
            PersonName personName = riderProfile.getName();
            firstNameField.setText(personName.getFirstName());
            lastNameField.setText(personName.getLastName());
            emailField.setText(riderProfile.getContact().getEmail());
            ContactDetails contact = riderProfile.getContact();
            String phone = extractPhoneNumber(contact);
            // The phone text is rewritten through formatLocalNumber only when it differs from the
            // number extracted from the profile.
            if (phoneNumberField.getText() != null && !phoneNumberField.getText().equals(phone)) {
                phoneNumberField.setText(CountryUtils.formatLocalNumber(phone));
            }
            phoneNumberField.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.NUMBER);

            // Takes the country from the profile's ISO code and then disables the button, because
            // an unchanged form has nothing to save.
            Country country = CountryUtils.getCountryByIso(this,contact.getPhoneDetails().getISOCountryCode());
            setCountry(country);
            actionButton.setEnabled(false);
        }
        countryCodePicker.setOnCountryCodeClicked(() -> onCountryCodeClick());

        // All four fields route text changes to updateSaveButtonState, which keeps the button in
        // sync while typing.
        List<PlexInputFieldView> fields = Arrays.asList(firstNameField, lastNameField, emailField, phoneNumberField);
        for (PlexInputFieldView field : fields) {
            field.setOnChange(text -> onFieldChanged(text));
        }
        firstNameField.setOnFocusChangeListener((view, focused) -> onFirstNameFocusChange(view, focused));
        lastNameField.setOnFocusChangeListener((view, focused) -> onLastNameFocusChange(view, focused));
        emailField.setOnFocusChangeListener((view, focused) -> onEmailFocusChange(view, focused));
        firstNameField.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.FIRST_NAME);
        lastNameField.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.LAST_NAME);
        emailField.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.EMAIL);
        phoneNumberField.setAutofillType(PlexInputFieldView.AutofillTypePlexInputField.PHONE_NUMBER_WITHOUT_CODE);
        phoneNumberField.setOnFocusChangeListener((view, focused) -> onPhoneFocusChange(view, focused));
        emailNotificationView = findViewById(R.id.tvEmailNotification);
        emailNotificationView.setVisibility(View.GONE);
        // Shows only the containers for the current editType. NAME's break sits outside its
        // braces, with the same effect as the others.
        switch (editType) {
            case NAME: {
                firstNameContainer.setVisibility(View.VISIBLE);
                lastNameContainer.setVisibility(View.VISIBLE);
                phoneNumberContainer.setVisibility(View.GONE);
                emailContainer.setVisibility(View.GONE);
            }
            break;
            case PHONE: {
                firstNameContainer.setVisibility(View.GONE);
                lastNameContainer.setVisibility(View.GONE);
                phoneNumberContainer.setVisibility(View.VISIBLE);
                emailContainer.setVisibility(View.GONE);
                break;
            }
            case EMAIL: {
                firstNameContainer.setVisibility(View.GONE);
                lastNameContainer.setVisibility(View.GONE);
                phoneNumberContainer.setVisibility(View.GONE);
                emailContainer.setVisibility(View.VISIBLE);
                GetAccountResponse accountResponse = getAccountResponse();
                // The email notification appears only when the cached account's email verification
                // state is VERIFIED; otherwise it stays hidden.
                if (accountResponse != null && accountResponse.getRiderAccount().getEmailVerificationState() != null
                        && VerificationState.VERIFIED.equals(accountResponse.getRiderAccount().getEmailVerificationState().getState())) {
                    emailNotificationView.setVisibility(View.VISIBLE);
                } else {
                    emailNotificationView.setVisibility(View.GONE);
                }
                break;
            }
        }

        updateFieldLabels();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super so the helper sees every permission result.
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /**
     * Keeps the mailing-list subscription from the original profile and adds the current
     * suspiciousEmailAccepted flag to each ContactDetails built.
     */
    protected ContactDetails buildContactDetails(String email, String phone, PhoneDetails phoneDetails){
        return new ContactDetails(
                email,
                phone,
                phoneDetails,
                riderProfile.getContact().isSubscribedToMailingList(), suspiciousEmailAccepted);
    }

    @Nullable
    public String getEmailAddress() {
        GetAccountResponse accountResponse = getAccountResponse();
        // When email editing is disabled, returns the email held in the account store, or null if
        // any link in that chain is missing. Otherwise it returns the trimmed field text;
        // buildRiderProfile calls it only for EMAIL edits.
        if (ProfileUtils.isEmailEditDisabled()) {
            if (accountResponse == null || accountResponse.getRiderAccount() == null
                    || accountResponse.getRiderAccount().getRiderProfile() == null || accountResponse
                    .getRiderAccount().getRiderProfile().getContact() == null) {
                return null;
            }
            return accountResponse.getRiderAccount().getRiderProfile().getContact().getEmail();
        } else {
            return emailField.getText().trim();
        }
    }
}
