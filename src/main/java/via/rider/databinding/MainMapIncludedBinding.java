package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one of the map screen's shadow views, which the map binding reaches through their binding
 * tags.
 */
public final class MainMapIncludedBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private MainMapIncludedBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MainMapIncludedBinding bind(@NonNull View rootView) {
        return new MainMapIncludedBinding((View) rootView);
    }
}
