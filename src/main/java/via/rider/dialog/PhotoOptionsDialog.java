package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Lists the photo options (take a photo, choose one, remove it, ...) and reports the chosen one.
 */
public class PhotoOptionsDialog {

    private final AlertDialog.Builder builder;

    public PhotoOptionsDialog(@NonNull Activity activity, @NonNull String[] options, @NonNull Callback callback) {
        builder = new AlertDialog.Builder(activity)
                .setItems(options, (dialog, which) -> callback.onOptionSelected(which));
    }

    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    public void showOptions() {
        builder.show();
    }

    public interface Callback {
        /**
         * @param which the index of the chosen option
         */
        void onOptionSelected(int which);
    }
}
