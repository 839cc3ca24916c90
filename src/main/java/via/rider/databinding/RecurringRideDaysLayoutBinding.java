/*
 * View binding for the recurring-ride-days layout, holding a RelativeLayout root, a
 * RecurringRideDaysRecyclerView and a title text view. inflate builds the layout and delegates to
 * bind, which looks up each child by ID and constructs the binding only when every one is found.
 * Otherwise it throws with the name of the first missing ID.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.CustomTextView;
import via.rider.components.timepicker.timeslots.RecurringRideDaysRecyclerView;

public final class RecurringRideDaysLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView: bind passes the root for both parameters.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final RecurringRideDaysRecyclerView rvRecurringRideDays;

    @NonNull
    public final CustomTextView tvTitle;

    private RecurringRideDaysLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout container,
            @NonNull RecurringRideDaysRecyclerView rvRecurringRideDays,
            @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.rvRecurringRideDays = rvRecurringRideDays;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecurringRideDaysLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached so the returned root is the layout itself, not the parent.
        // Attachment, when requested, happens through addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.recurring_ride_days_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecurringRideDaysLayoutBinding bind(@NonNull View rootView) {
        // The root must be a RelativeLayout; any other type throws ClassCastException here.
        RelativeLayout container = (RelativeLayout) rootView;

        int id;
        // Each step stores its ID in id before searching, so breaking out leaves id naming the
        // first view that was not found.
        missingId: {
            id = R.id.rvRecurringRideDays;
            RecurringRideDaysRecyclerView rvRecurringRideDays =
                    (RecurringRideDaysRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvRecurringRideDays == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            CustomTextView tvTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new RecurringRideDaysLayoutBinding((RelativeLayout) rootView, container,
                    rvRecurringRideDays, tvTitle);
        }
        // Turns the ID into its resource name, in the form package:id/name, so the exception text
        // says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
