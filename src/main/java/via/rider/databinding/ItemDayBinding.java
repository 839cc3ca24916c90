/*
 * Wraps an inflated item_day view. inflate builds the view and hands it to bind, which looks up
 * the single required child. If that child is absent, bind fails with the missing id's resource
 * name.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.CustomTextView;

/**
 * Holds the views of item_day, one day of the week in the recurring-ride day picker.
 */
public final class ItemDayBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomTextView tvDay;

    private ItemDayBinding(@NonNull FrameLayout rootView, @NonNull CustomTextView tvDay) {
        this.rootView = rootView;
        this.tvDay = tvDay;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still uses the parent for layout params. The view is
        // added separately below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDayBinding bind(@NonNull View rootView) {
        int id;
        // The first required view that is missing is named in the error.
        missingId: {
            id = R.id.tvDay;
            // findChildViewById searches below the root, not the root itself. A null result breaks
            // out of the labeled block while id still names tvDay.
            CustomTextView tvDay = ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new ItemDayBinding((FrameLayout) rootView, tvDay);
        }
        // getResourceName turns the numeric id into its full "package:id/name" form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
