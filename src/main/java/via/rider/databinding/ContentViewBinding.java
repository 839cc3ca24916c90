/*
 * Wraps a bare LinearLayout with no child lookups, so bind cannot fail for a missing view.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the profile screen's services section (layout_subservices).
 */
public final class ContentViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ContentViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentViewBinding bind(@NonNull View rootView) {
        // The cast is the only check: a root of any other type throws ClassCastException.
        return new ContentViewBinding((LinearLayout) rootView);
    }
}
