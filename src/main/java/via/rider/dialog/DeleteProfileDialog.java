package via.rider.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import isleofman.rider.R;

/**
 * Asks the rider to confirm removing a profile; confirming runs the given action.
 */
public class DeleteProfileDialog extends AlertDialog {

    public DeleteProfileDialog(@NonNull Context context, @NonNull Runnable onConfirm) {
        super(context);
        setMessage(context.getString(R.string.delete_profile_confirmation));
        setButton(BUTTON_POSITIVE, context.getString(R.string.yes), (dialog, which) -> onConfirm.run());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.no), (dialog, which) -> dialog.dismiss());
    }
}
