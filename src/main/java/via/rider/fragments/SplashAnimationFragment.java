/*
 * Builds the splash screen's view in code: a centred logo and a progress bar pinned to the bottom.
 * setLoading may run before the view exists; the flag is stored, and onCreateView applies it
 * through refresh. The animation methods and prepareTransition check for a missing logo view, so
 * they can be called before the view is created. Without a view, the animations report their end
 * at once with a null animator.
 */
package via.rider.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import isleofman.rider.R;

/**
 * The splash screen's logo, with a loading indicator under it, and the animations that lead to
 * the welcome screen.
 */
public class SplashAnimationFragment extends Fragment {

    private static final String FRAGMENT_TAG = "SplashAnimationFragment";
    private static final long LOGO_ANIMATION_MILLIS = 600L;
    private static final long EXIT_ANIMATION_MILLIS = 300L;

    private ImageView logoView;
    private ProgressBar progressBar;
    private boolean loading;

    public static String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        logoView = new ImageView(inflater.getContext());
        logoView.setImageResource(R.drawable.ic_via_logo_white);
        // This name is the key prepareTransition uses for the shared element, so the receiving
        // screen needs a view with the same transition name.
        logoView.setTransitionName("splash_logo");
        root.addView(logoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(inflater.getContext());
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        progressParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.spacer_24);
        root.addView(progressBar, progressParams);
        // Applies a loading flag that was set before the view existed.
        refresh();
        return root;
    }

    /**
     * Shows the loading state again, e.g. after the configuration arrived.
     */
    public void refresh() {
        // The bar is null until onCreateView runs, so calls before then only keep the stored flag.
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        refresh();
    }

    /**
     * Grows the logo in; the listener hears when it is done.
     */
    public void startLogoAnimation(AnimatorListenerAdapter listener) {
        if (logoView == null) {
            // With no view, the listener is told at once that the animation ended, with a null
            // animator, so a caller waiting on the end goes on.
            listener.onAnimationEnd(null);
            return;
        }
        // The logo starts at 80% size, so the animation grows it to full size over 600 ms.
        logoView.setScaleX(0.8f);
        logoView.setScaleY(0.8f);
        logoView.animate().scaleX(1f).scaleY(1f).setDuration(LOGO_ANIMATION_MILLIS).setListener(listener).start();
    }

    /**
     * Fades the logo out; the listener hears when it is done or cancelled.
     */
    public void startExitAnimation(AnimatorListenerAdapter listener) {
        if (logoView == null) {
            listener.onAnimationEnd(null);
            return;
        }
        // The wrapper forwards only cancel and end to the caller's listener; start and repeat are
        // not passed on.
        logoView.animate().alpha(0f).setDuration(EXIT_ANIMATION_MILLIS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(animation);
            }
        }).start();
    }

    /**
     * Lets the logo move into the welcome screen as a shared element.
     */
    public FragmentTransaction prepareTransition(FragmentTransaction transaction) {
        // Without the view there is no shared element, and the transaction is returned unchanged.
        if (logoView != null) {
            transaction.addSharedElement(logoView, logoView.getTransitionName());
        }
        return transaction;
    }
}
