/*
 * Shows one profile's logo, name and email, and lets the rider edit the email or delete the
 * profile. Tapping the email row opens EditPersonaInfoActivity with request code 26, passing the
 * persona and the card id last reported through onDefaultCardIdChanged. The result updates the
 * email shown and reloads the persona. Deletion goes through a confirmation dialog, then a
 * DeletePersonaRequest whose callbacks log analytics, update the store or show errors. A fake
 * remove button and a real one are swapped when the keyboard opens or closes.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mparticle.MParticle;

import java.util.HashMap;

import isleofman.rider.R;

import via.rider.account.data_manager.AccountStore;
import via.rider.components.CustomTextView;
import via.rider.dialog.DeleteProfileDialog;
import via.rider.features.payments.activity.BasePaymentMethodsActivityKT;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.InvalidPersona;
import via.rider.frontend.request.DeletePersonaRequest;
import via.rider.frontend.response.DeletePersonaResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.utils.ActivityUtil;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtils2;
import via.rider.util.ProfileUtils;

public class EditProfileActivity extends BasePaymentMethodsActivityKT {
    /**
     * Read in the constructor, so it is set before any lifecycle callback that uses it.
     */
    private final AccountStore accountDataManager;
    private ImageView profileLogo;
    private CustomTextView profileNameView;
    private CustomTextView emailView;
    private CustomTextView paymentDescriptionView;
    private DeleteProfileDialog confirmDialog;
    private View removeProfileButton;
    private View removeProfileFakeButton;

    public EditProfileActivity() {
        accountDataManager = AccountStore.get();
    }

    /**
     * Stores the personas left after the deletion, logs the profile type, using an empty string
     * when the type has no text id (0), and closes the screen with RESULT_OK.
     */
    private void onDeleteProfileSuccess(DeletePersonaResponse deletePersonaResponse) {
        accountDataManager.updatePersonas(deletePersonaResponse.getPersonas());
        AnalyticsLogger.logCustomProperty("delete_profile_success", MParticle.EventType.Other, new HashMap<String, String>() {{
            put("profile_type", profilesFlow.getPersonalType().getTextId() == 0 ? "" : getString(profilesFlow.getPersonalType().getTextId()));
        }});
        progressLayout.setVisibility(View.GONE);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The failure is logged with its message before dispatch. An InvalidPersona error shows a
     * titled alert with the server's message, or a generic server error text when that message is
     * empty. Catch order matters: the specific subtypes must come before APIError.
     */
    private void onDeleteProfileFailure(APIError error) {
        progressLayout.setVisibility(View.GONE);
        AnalyticsLogger.logCustomProperty("delete_profile_failure", MParticle.EventType.Other, new HashMap<String, String>() {{
            put("error_message", error.getMessage());
        }});
        try {
            throw error;
        } catch (AuthError authError) {
            AuthErrorHandler.logoutUser(this, authError);
        } catch (InvalidPersona invalidProfile) {
            String errorMessage = TextUtils.isEmpty(error.getMessage()) ? getString(R.string.error_server) : error.getMessage();
            DialogUtils.showTitledAlert(
                    this, null, errorMessage, getString(R.string.got_it));
        } catch (APIError apiError) {
            handleApiError(error, null);
        }
    }

    private void onConfirmDelete() {
        deleteProfile();
    }

    private void showFakeRemoveButton() {
        findViewById(R.id.btnRemoveProfileFake).setVisibility(View.VISIBLE);
        findViewById(R.id.btnRemoveProfile).setVisibility(View.INVISIBLE);
    }

    /**
     * Applies only to non-personal profiles that can be removed. When the keyboard opens, the fake
     * button is removed and the real one shown. When it closes, the swap back waits 100 ms and
     * leaves the real button INVISIBLE, so it keeps its place in the layout.
     */
    private boolean onProfileTypeChanged(boolean isOpen, int keyboardHeight) {
        if (profilesFlow.getPersonalType() != PersonaType.PERSONAL) {
            if (ProfileUtils.canRemoveProfiles()) {
                if (isOpen) {
                    findViewById(R.id.btnRemoveProfileFake).setVisibility(View.GONE);
                    findViewById(R.id.btnRemoveProfile).setVisibility(View.VISIBLE);
                } else {
                    ActivityUtil.scheduleOnMainThread(this::showFakeRemoveButton, 100L);
                }
            }
        }
        return false;
    }
    /**
     * Request code 26 matches the result branch in onActivityResult, which reads the new email
     * back.
     */
    private void openEditPersonaInfo(View view) {
        Intent intent = new Intent(EditProfileActivity.this, EditPersonaInfoActivity.class);
        intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_PERSONA_INFO", this.personaInfo);
        intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_SELECTED_CARD_ID",this.selectedCardId);
        launchActivityForResult(intent, 26);
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.profile_edit_layout;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 26:
                if (resultCode == RESULT_OK) {
                    // The persona is reloaded by id, so a later edit or delete uses the persona as
                    // the store now holds it rather than the object from launch time.
                    if (data.hasExtra("via.rider.activities.EditAccountActivity.EXTRA_EMAIL")) {
                        emailView.setText(data.getStringExtra("via.rider.activities.EditAccountActivity.EXTRA_EMAIL"));
                        if (this.personaInfo != null) {
                            this.personaInfo = ProfileUtils.getPersonaById(this.personaInfo.getPersonaId());
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileLogo = findViewById(R.id.ivProfileLogo);
        profileNameView = findViewById(R.id.tvProfileName);
        emailView = findViewById(R.id.tvEmail);
        paymentDescriptionView = findViewById(R.id.tvPaymentMethodsDescription);
        paymentDescriptionView.setText(getString(R.string.edit_cards_select_card));
        removeProfileButton = findViewById(R.id.btnRemoveProfile);
        removeProfileFakeButton = findViewById(R.id.btnRemoveProfileFake);
        cardsRecyclerView.setNestedScrollingEnabled(false);
        if (this.profilesFlow != null) {
            profileLogo.setImageResource(profilesFlow.getPersonalType().getPrimaryStatesIconId());
            profileNameView.setText(profilesFlow.getPersonalType().getTextId());
            ProfileUtils.styleProfileName(profileNameView);

            // Personal profiles, or any profile when removal isn't allowed, get no remove button.
            // Otherwise the fake button starts visible and the real one invisible, and the
            // keyboard listener swaps them later.
            if (profilesFlow.getPersonalType() == PersonaType.PERSONAL || !ProfileUtils.canRemoveProfiles()) {
                removeProfileFakeButton.setVisibility(View.GONE);
                removeProfileButton.setVisibility(View.GONE);
            } else {
                removeProfileFakeButton.setVisibility(View.VISIBLE);
                removeProfileButton.setVisibility(View.INVISIBLE);
            }
        }
        if (this.personaInfo != null) {
            emailView.setText(this.personaInfo.getEmail());
        }
        // The dialog cannot be cancelled, so it closes only through its own buttons, and
        // confirming it calls deleteProfile.
        confirmDialog = new DeleteProfileDialog(this, this::onConfirmDelete);
        confirmDialog.setCancelable(false);
        KeyboardUtils2.addListener(this, this::onProfileTypeChanged);
        findViewById(R.id.llEmail).setOnClickListener(this::openEditPersonaInfo);
    }

    /**
     * The click is always logged with the fixed type "Business". The dialog opens only when the
     * activity isn't finishing and the dialog isn't already showing, so repeated taps don't stack
     * dialogs.
     */
    public void removeProfile(View view) {
        AnalyticsLogger.logCustomProperty("delete_profile_click", MParticle.EventType.Other, new HashMap<String, String>() {{
            put("profile_type", "Business");
        }});
        if (!isFinishing() && confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Keeps the card chosen in the list so openEditPersonaInfo can pass it on; until then the
     * inherited value is used.
     */
    @Override
    public void onDefaultCardIdChanged(long selectedCardId) {
        this.selectedCardId = selectedCardId;
    }

    @Override
    public void setupProfileList() {

    }

    /**
     * Does nothing without persona info. Otherwise progress is shown until one of the two
     * callbacks hides it.
     */
    public void deleteProfile() {
        if (this.personaInfo != null) {
            progressLayout.setVisibility(View.VISIBLE);
            new DeletePersonaRequest(getWhoAmI(), getClientDetails(), getCityId(), this.personaInfo.getPersonaId(), this::onDeleteProfileSuccess, this::onDeleteProfileFailure).send();
        }
    }

    @Override
    public ProfileUtils.ProfilesFlow getProfilesFlowType() {
        return profilesFlow;
    }

    @Override
    public boolean isProfileSwitchEnabled() {
        return true;
    }
}
