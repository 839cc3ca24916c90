/*
 * Fades views in and out with their animators and sets the enabled state down a whole view tree,
 * dimming disabled views to half opacity and restoring full opacity on enable.
 */
package via.rider.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows, hides, enables and disables views with a short fade.
 */
public class ViewUtils {

    private static final long FADE_DURATION_MS = 200;
    private static final float DISABLED_ALPHA = 0.5f;

    public static void showView(View view) {
        // Cancelling first stops a running hide fade, so its end action does not set the view
        // invisible after this show.
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view starts from transparent so that it fades in. An already visible view
            // fades from its current alpha, for example 0.5 after disableView.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).start();
    }

    public static void hideView(View view) {
        view.animate().cancel();
        // Views that are already invisible or gone are left as they are. The fade ends in
        // INVISIBLE, not GONE, so the view keeps its layout space.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().alpha(0f).setDuration(FADE_DURATION_MS)
                .withEndAction(() -> view.setVisibility(View.INVISIBLE)).start();
    }

    /**
     * The view and all its children stop taking input and are dimmed.
     */
    public static void disableView(View view) {
        setEnabled(view, false);
        view.setAlpha(DISABLED_ALPHA);
    }

    public static void enableView(View view) {
        setEnabled(view, true);
        view.setAlpha(1f);
    }

    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
