package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the profile screen's toolbar, which the profile binding reaches through its binding tag.
 */
public final class IncludedLayoutBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    private IncludedLayoutBinding(@NonNull Toolbar rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedLayoutBinding bind(@NonNull View rootView) {
        return new IncludedLayoutBinding((Toolbar) rootView);
    }
}
