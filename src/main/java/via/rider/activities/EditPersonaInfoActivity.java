/*
 * Edits the email of one persona: the persona and an optional card id arrive as intent extras, the
 * email field is prefilled, and the action button is enabled only for a real change. Submitting
 * checks connectivity and then sends an UpdatePersonaRequest carrying the new email, a card id and
 * the persona's other settings. On success the returned personas are stored, and the new email is
 * returned as the result before the screen closes.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import isleofman.rider.R;

import via.rider.account.data_manager.AccountStore;
import via.rider.components.CustomButton;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.SimpleTextWatcher;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.request.UpdatePersonaRequest;
import via.rider.frontend.response.UpdatePersonaResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;

public class EditPersonaInfoActivity extends BaseToolbarActivity {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(EditPersonaInfoActivity.class);
    protected CustomButton actionButton;
    private AccountStore accountDataManager;
    private PersonaInfo personaInfo;
    private CustomEditText emailField;
    private View progressLayout;
    private CustomTextView titleView;
    private String originalEmail;
    /**
     * Stays at -1 unless the caller passes a card id; submitUpdate treats -1 as having no chosen
     * card.
     */
    private long selectedCardId = -1L;
    private static final int SPECIAL_PERSONA_CARD_ID = -1;
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            boolean isValid = emailField.getText().toString().trim().length() > 0 && !emailField.getText().toString().equals(originalEmail);
            actionButton.setEnabled(isValid);
        }
    };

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountDataManager = AccountStore.get();
        if (getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_PERSONA_INFO")) {
            personaInfo = (PersonaInfo) getIntent().getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_PERSONA_INFO");
        }

        if(getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_SELECTED_CARD_ID")){
            selectedCardId = getIntent().getLongExtra("via.rider.activities.EditAccountActivity.EXTRA_SELECTED_CARD_ID",-1L);
        }

        emailField = findViewById(R.id.etEmail);
        emailField.addTextChangedListener(textWatcher);
        progressLayout = findViewById(R.id.progress_layout);
        actionButton = findViewById(R.id.btnAction);
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.profile_edit_email));
        if (actionButton != null){
            actionButton.setOnClickListener(this::onSubmitClicked);
        }
        // Without persona info the field stays empty and the email row keeps its layout
        // visibility. With it, the button starts disabled because the prefilled text equals the
        // original, and the cursor is moved to the end.
        if (personaInfo != null) {
            originalEmail = personaInfo.getEmail();
            emailField.setText(originalEmail);
            actionButton.setEnabled(false);
            findViewById(R.id.email).setVisibility(View.VISIBLE);
            emailField.setSelection(emailField.getText().length());
        }
    }

    /**
     * Re-enables the action button once the no-connection dialog is dismissed.
     */
    private void onConnectivityDialogDismissed(DialogInterface dialog, int which) {
        actionButton.setEnabled(true);
    }

    private void onSubmitClicked(View view) {
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this, this::onConnectivityDialogDismissed);
        } else {
            submitUpdate();
        }
    }

    /**
     * Does nothing when no persona was passed in. The new PersonaInfo keeps the persona's id, type
     * and auto-renew and auto-refill flags, and replaces only the email and the card id.
     */
    public void submitUpdate() {
        if (personaInfo != null) {
            progressLayout.setVisibility(View.VISIBLE);

            // without a selected card, fall back to the persona's default card
            long cardId=selectedCardId==SPECIAL_PERSONA_CARD_ID?ProfileUtils.getDefaultCardId(personaInfo.getPersonaId()):selectedCardId;
            PersonaInfo updatedPersona = new PersonaInfo(personaInfo.getPersonaId(), emailField.getText().toString(), cardId, personaInfo.getPersonaType(),personaInfo.isAutorenew(),personaInfo.isAutorefill());
            new UpdatePersonaRequest(getWhoAmI(), getClientDetails(), getCityId(), updatedPersona, null, this::onUpdateSuccess, this::onUpdateFailure).send();
        }
    }

    /**
     * The store is updated before finishing, so screens that read personas afterwards see the new
     * email; the caller receives it under the EXTRA_EMAIL key.
     */
    private void onUpdateSuccess(UpdatePersonaResponse updatePersonaResponse) {
        accountDataManager.updatePersonas(updatePersonaResponse.getPersonas());
        progressLayout.setVisibility(View.GONE);
        Intent data = new Intent();
        data.putExtra("via.rider.activities.EditAccountActivity.EXTRA_EMAIL", emailField.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Dispatches by rethrowing: an AuthError logs the user out, and any other API error goes to
     * handleApiError.
     */
    private void onUpdateFailure(APIError error) {
        progressLayout.setVisibility(View.GONE);
        try {
            throw error;
        } catch (AuthError authError) {
            AuthErrorHandler.logoutUser(this, authError);
        } catch (APIError e) {
            handleApiError(error, null);
        }
    }
}
