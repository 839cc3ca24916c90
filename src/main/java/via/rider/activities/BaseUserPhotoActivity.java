package via.rider.activities;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.text.input.PasswordVisualTransformation;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageView;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

import java.util.UUID;

import isleofman.rider.R;

import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.model.SerializableUserPhoto;
import via.rider.util.DialogUtils;
import via.rider.util.ImagePickerUtil;

/**
 * Base of the screens that show the rider's photo (profile, sign-up): the photo in the header,
 * picking and cropping a new one, and the account fields with their hints.
 */
public abstract class BaseUserPhotoActivity extends BaseToolbarActivity {

    private static final int PICK_PHOTO_REQUEST = 201;
    private static final int CROP_PHOTO_REQUEST = 203;
    private static final int CREDENTIAL_HINT_REQUEST = 204;

    /**
     * Seeds the default photo of a rider who picked none.
     */
    protected final String profileImageSeed = UUID.randomUUID().toString();

    /**
     * Opens the photo editor when the header's default logo is tapped.
     */
    protected final View.OnClickListener defaultLogoClickListener = v -> openPhotoEditor();

    /**
     * The header's view of the rider's photo.
     */
    protected View logoPlaceholder;

    private boolean credentialsRequested;

    /**
     * The name of the screen in analytics events.
     */
    protected abstract String getScreenName();

    /**
     * Shows the rider's photo in the header, or the default logo when there is none.
     */
    @CallSuper
    protected void initHeader(Bundle savedInstanceState) {
        logoPlaceholder = findViewById(R.id.ivAvatar);
        String photoPath = getPhotoPath();
        if (photoPath != null && logoPlaceholder instanceof ImageView) {
            ((ImageView) logoPlaceholder).setImageURI(Uri.parse(photoPath));
        }
        updateDefaultLogoVisibility(photoPath != null);
    }

    /**
     * Called with true when the rider's photo is shown, false when the default logo is.
     */
    protected void updateDefaultLogoVisibility(boolean show) {
    }

    @Nullable
    private String getPhotoPath() {
        Long riderId = getRiderId();
        if (riderId == null) {
            return getIntent().getStringExtra("selected_image");
        }
        SerializableUserPhoto photo = userPhotoRepository.getUserPhotoById(riderId);
        return photo != null ? photo.getPath() : null;
    }

    /**
     * Lets the rider pick a photo, which is then cropped and kept.
     */
    protected void openPhotoEditor() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            launchActivityForResult(intent, PICK_PHOTO_REQUEST);
        } catch (ActivityNotFoundException e) {
            LOGGER.warning("No app to pick a photo");
        }
    }

    private void onPhotoCropped(@Nullable Uri photoUri) {
        String path = ImagePickerUtil.getImagePath(this, photoUri);
        if (path == null) {
            return;
        }
        Long riderId = getRiderId();
        if (riderId != null) {
            userPhotoRepository.add(new SerializableUserPhoto(riderId, path));
        } else {
            getIntent().putExtra("selected_image", path);
        }
        if (logoPlaceholder instanceof ImageView) {
            ((ImageView) logoPlaceholder).setImageURI(Uri.parse(path));
        }
        updateDefaultLogoVisibility(true);
    }

    /**
     * Whether the account fields may be filled from the rider's Google accounts: only once, and
     * only for a rider who is not logged in.
     */
    protected boolean shouldRequestCredentials() {
        return !credentialsRequested && !credentialsRepository.getCredentials().isPresent();
    }

    /**
     * Called with the account the rider picked, or null when none was picked.
     */
    protected void onCredentialLoaded(@Nullable Credential credential) {
    }

    /**
     * Offers the rider's Google accounts to fill the account fields, once the given view is shown.
     */
    protected void requestCredentials(View anchor) {
        anchor.post(this::requestCredentialHints);
    }

    protected void requestCredentialHints() {
        credentialsRequested = true;
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setPrompt(CredentialPickerConfig.Prompt.SIGN_UP)
                        .setShowCancelButton(true)
                        .build())
                .setEmailAddressIdentifierSupported(true)
                .build();
        PendingIntent intent = Credentials.getClient(this).getHintPickerIntent(hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), CREDENTIAL_HINT_REQUEST, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException | ActivityNotFoundException e) {
            LOGGER.error("Could not start the hint picker", e);
            onCredentialLoaded(null);
        }
    }

    @CallSuper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            ImagePickerUtil.startImageSelection(this, data.getData(), this::startActivityForResult);
        } else if (requestCode == CROP_PHOTO_REQUEST && resultCode == RESULT_OK) {
            CropImageView.CropResult result = new CropImageContract().parseResult(resultCode, data);
            onPhotoCropped(result.getUriContent());
        } else if (requestCode == CREDENTIAL_HINT_REQUEST) {
            onCredentialLoaded(resultCode == RESULT_OK && data != null ? (Credential) data.getParcelableExtra(Credential.EXTRA_KEY) : null);
        }
    }

    protected void setupEmailField(@NonNull PlexInputFieldView emailField) {
        emailField.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.EMAIL);
    }

    /**
     * The password starts masked.
     */
    protected void setupPasswordField(@NonNull PlexInputFieldView passwordField) {
        passwordField.setVisualTransformation(new PasswordVisualTransformation());
        passwordField.setKeyboardTypePlexInputField(PlexInputFieldView.KeyboardTypePlexInputField.PASSWORD);
    }

    /**
     * Focuses the field at once and opens the keyboard after delayMillis.
     */
    protected void focusFieldDelayed(@NonNull View field, long delayMillis) {
        field.requestFocus();
        field.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }, delayMillis);
    }

    /**
     * A field the rider may not change: it is disabled and tapping it tells why.
     */
    protected void disableFieldWithExplanation(@NonNull View field, @Nullable String explanation) {
        field.setEnabled(false);
        showFieldExplanation(field, explanation);
    }

    /**
     * Tapping the field tells the rider why it can't be changed.
     */
    protected void showFieldExplanation(@NonNull View field, @Nullable String explanation) {
        field.setOnClickListener(v -> DialogUtils.showAlert(this, explanation));
    }
}
