/*
 * Creates or wraps the booking flow's tracking header. inflate builds the layout and hands its
 * root to bind, which casts it to LinearLayout. bind then finds the back icon, progress bar, title
 * and tracking text in that order. It returns a binding holding them or throws naming the first
 * missing id, and the root doubles as headerContainer.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.CustomTextView;

/**
 * Holds the views of booking_flow_tracking_header; the root LinearLayout is also exposed as
 * headerContainer.
 */
public final class BookingFlowTrackingHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final CustomTextView tvTitle;

    @NonNull
    public final CustomTextView tvTracking;

    private BookingFlowTrackingHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout headerContainer, @NonNull ImageView ivBack,
            @NonNull ProgressBar progressBar, @NonNull CustomTextView tvTitle,
            @NonNull CustomTextView tvTracking) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.ivBack = ivBack;
        this.progressBar = progressBar;
        this.tvTitle = tvTitle;
        this.tvTracking = tvTracking;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true a non-null parent is required, because the view is added to it
     * directly.
     */
    @NonNull
    public static BookingFlowTrackingHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout's own root, which
        // bind needs. Passing parent still lets the root take layout parameters generated for that
        // parent; with attachToRoot true the inflater would return parent instead.
        View root = inflater.inflate(R.layout.booking_flow_tracking_header, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, gives the same attached result while keeping root
            // pointing at the header itself.
            parent.addView(root);
        }
        // Every view the layout must hold is checked in bind, so a mismatched layout fails here
        // rather than on first use of a field.
        return bind(root);
    }

    @NonNull
    public static BookingFlowTrackingHeaderBinding bind(@NonNull View rootView) {
        // headerContainer is the root itself, so the top-level view must be a LinearLayout.
        LinearLayout headerContainer = (LinearLayout) rootView;

        int id;
        // The first required view that is missing is named in the error.
        missingId: {
            // Lookup order decides the error: with both ivBack and tvTitle absent, the message
            // names ivBack.
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvTracking;
            CustomTextView tvTracking = ViewBindings.findChildViewById(rootView, id);
            if (tvTracking == null) {
                break missingId;
            }

            return new BookingFlowTrackingHeaderBinding((LinearLayout) rootView, headerContainer,
                    ivBack, progressBar, tvTitle, tvTracking);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
