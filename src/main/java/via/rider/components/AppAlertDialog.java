/*
 * Wraps AlertDialog with setters that return the dialog so calls can chain, and adds a list of
 * dismiss listeners. The constructor takes the platform's single dismiss slot for itself and
 * passes each dismissal on to the list. Some setters have a second name that only forwards to the
 * first.
 */
package via.rider.components;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An alert dialog set up through chained calls. Several dismiss listeners may be added; each is
 * told when the dialog goes away.
 */
public class AppAlertDialog extends AlertDialog {

    /**
     * Filled by addDismissListener. Nothing here removes entries, so a listener stays for the
     * dialog's whole life.
     */
    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();

    public AppAlertDialog(@NonNull Context context) {
        super(context);
        // super is named explicitly so the platform's only dismiss listener is set here. A later
        // setOnDismissListener call on this dialog would replace it and silence the list.
        super.setOnDismissListener(dialog -> {
            // The loop runs over a copy, so a listener that adds another during the callback can't
            // break it. The new listener is first told on the next dismissal.
            for (DialogInterface.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss(dialog);
            }
        });
    }

    public AppAlertDialog title(@Nullable String title) {
        setTitle(title);
        return this;
    }

    public AppAlertDialog message(@Nullable String message) {
        setMessage(message);
        return this;
    }

    /**
     * Same as {@link #message(String)}.
     */
    public AppAlertDialog setDialogMessage(@Nullable String message) {
        return message(message);
    }

    public AppAlertDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * A null listener still adds the button; tapping it only closes the dialog.
     */
    public AppAlertDialog positiveButton(String text, @Nullable DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }

    /**
     * Same as {@link #positiveButton(String, DialogInterface.OnClickListener)}.
     */
    public AppAlertDialog setPositiveButton(String text, @Nullable DialogInterface.OnClickListener listener) {
        return positiveButton(text, listener);
    }

    public AppAlertDialog negativeButton(String text, @Nullable DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
        return this;
    }

    /**
     * Shows the Lottie animation of the given asset above the message, looping.
     */
    public AppAlertDialog setLottieAnimation(String assetName) {
        LottieAnimationView animationView = new LottieAnimationView(getContext());
        animationView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        animationView.setAnimation(assetName);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        // setView holds a single view, so this replaces any custom view set before.
        setView(animationView);
        return this;
    }

    public void addDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    /**
     * Only forwards to show.
     */
    public void showDialog() {
        show();
    }
}
