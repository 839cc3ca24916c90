/*
 * Wraps an inflated manual_selection_item view. inflate inflates and optionally attaches the view.
 * bind checks the one required child, tvLabel, before building the binding, and otherwise fails
 * with the missing id's resource name.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.CustomTextView;

/**
 * Holds the views of manual_selection_item; the root is also exposed as llManualSelectionItemRoot.
 */
public final class ManualSelectionItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Exposed publicly. Besides getRoot, this is the way to reach the root as a LinearLayout.
     */
    @NonNull
    public final LinearLayout llManualSelectionItemRoot;

    @NonNull
    public final CustomTextView tvLabel;

    private ManualSelectionItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llManualSelectionItemRoot, @NonNull CustomTextView tvLabel) {
        this.rootView = rootView;
        this.llManualSelectionItemRoot = llManualSelectionItemRoot;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ManualSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. With attachToParent true, the addView below
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.manual_selection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ManualSelectionItemBinding bind(@NonNull View rootView) {
        // llManualSelectionItemRoot is the root itself, so the top-level view must be a LinearLayout.
        LinearLayout llManualSelectionItemRoot = (LinearLayout) rootView;

        // Records the id being searched, so the error after a break names it.
        int id;
        // The first required view that is missing is named in the error.
        missingId: {
            id = R.id.tvLabel;
            // findChildViewById searches below the root, so only tvLabel is looked up this way.
            CustomTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            // Both fields get the same view. The cast repeats the one above and has already
            // succeeded by this point.
            return new ManualSelectionItemBinding((LinearLayout) rootView,
                    llManualSelectionItemRoot, tvLabel);
        }
        // getResourceName gives the full name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
