/*
 * Wraps an already inflated travel-reason title row. bind casts the root to RelativeLayout and
 * looks up the selector icon, subtitle and title in that order. It returns a binding holding them
 * with the root, or throws naming the first id that came back null. The root is exposed twice,
 * through getRoot and as rlTravelReasonTitle.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;

/**
 * Holds the views of booking_details_travel_reason_title; the root is also exposed as
 * rlTravelReasonTitle.
 */
public final class BookingDetailsTravelReasonTitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckableImageView civTravelReasonSelector;

    @NonNull
    public final RelativeLayout rlTravelReasonTitle;

    @NonNull
    public final CustomTextView tvTravelReasonSubtitle;

    @NonNull
    public final CustomTextView tvTravelReasonTitle;

    /**
     * Only bind calls this, so every argument has already been checked non-null; rootView and
     * rlTravelReasonTitle receive the same object.
     */
    private BookingDetailsTravelReasonTitleBinding(@NonNull RelativeLayout rootView,
            @NonNull CheckableImageView civTravelReasonSelector,
            @NonNull RelativeLayout rlTravelReasonTitle,
            @NonNull CustomTextView tvTravelReasonSubtitle,
            @NonNull CustomTextView tvTravelReasonTitle) {
        this.rootView = rootView;
        this.civTravelReasonSelector = civTravelReasonSelector;
        this.rlTravelReasonTitle = rlTravelReasonTitle;
        this.tvTravelReasonSubtitle = tvTravelReasonSubtitle;
        this.tvTravelReasonTitle = tvTravelReasonTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookingDetailsTravelReasonTitleBinding bind(@NonNull View rootView) {
        // rlTravelReasonTitle is the root itself, so the top-level view must be a RelativeLayout.
        RelativeLayout rlTravelReasonTitle = (RelativeLayout) rootView;

        int id;
        // The first required view that is missing is named in the error.
        missingId: {
            // Each lookup overwrites id before searching, so when a break happens id names exactly
            // the view that was not found.
            id = R.id.civTravelReasonSelector;
            CheckableImageView civTravelReasonSelector = ViewBindings.findChildViewById(rootView, id);
            if (civTravelReasonSelector == null) {
                break missingId;
            }

            // Checked only if the selector was found. If both subtitle and title are missing, the
            // error names tvTravelReasonSubtitle, because the break happens before id moves on.
            id = R.id.tvTravelReasonSubtitle;
            CustomTextView tvTravelReasonSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTravelReasonSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTravelReasonTitle;
            CustomTextView tvTravelReasonTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTravelReasonTitle == null) {
                break missingId;
            }

            return new BookingDetailsTravelReasonTitleBinding((RelativeLayout) rootView,
                    civTravelReasonSelector, rlTravelReasonTitle, tvTravelReasonSubtitle,
                    tvTravelReasonTitle);
        }
        // Reached only through a break; getResourceName turns the int into a readable name, such
        // as one ending in id/tvTravelReasonTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
