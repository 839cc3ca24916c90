/*
 * Wraps the booking travel-reason screen. inflate builds the layout, and bind resolves its
 * skeleton view, tracking header, scroll view and four included sections, delegating each include
 * to that section's own bind. Lookups run in a fixed order and stop at the first missing view,
 * whose id goes into a NullPointerException; the nested binds can also throw for views inside
 * their sections. Callers get typed access to the whole screen, with the included sections as
 * child bindings rather than bare views.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.dynamicmenu.MenuSkeletonView;
import via.rider.components.tracking.BookingFlowTrackingHeaderView;

/**
 * Holds the views of booking_travel_reason, with the bindings of its four included sections.
 */
public final class BookingTravelReasonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final MenuSkeletonView detailsSkeletonView;

    @NonNull
    public final BookingFlowTrackingHeaderView flowTrackingHeader;

    @NonNull
    public final NestedScrollView svDetailsMain;

    /**
     * Sub-binding of an included section, built from the view found under the include's id; its
     * own getRoot returns that view.
     */
    @NonNull
    public final BookingDetailsNotesContentBinding vBookingDetailsNotesContent;

    @NonNull
    public final BookingDetailsNotesTitleBinding vBookingDetailsNotesTitle;

    @NonNull
    public final BookingDetailsTravelReasonContentBinding vBookingDetailsTravelReasonContent;

    @NonNull
    public final BookingDetailsTravelReasonTitleBinding vBookingDetailsTravelReasonTitle;

    /**
     * Callers only reach this through bind, which has already resolved every view and every nested
     * binding.
     */
    private BookingTravelReasonBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout detailsContainer, @NonNull MenuSkeletonView detailsSkeletonView,
            @NonNull BookingFlowTrackingHeaderView flowTrackingHeader,
            @NonNull NestedScrollView svDetailsMain,
            @NonNull BookingDetailsNotesContentBinding vBookingDetailsNotesContent,
            @NonNull BookingDetailsNotesTitleBinding vBookingDetailsNotesTitle,
            @NonNull BookingDetailsTravelReasonContentBinding vBookingDetailsTravelReasonContent,
            @NonNull BookingDetailsTravelReasonTitleBinding vBookingDetailsTravelReasonTitle) {
        this.rootView = rootView;
        this.detailsContainer = detailsContainer;
        this.detailsSkeletonView = detailsSkeletonView;
        this.flowTrackingHeader = flowTrackingHeader;
        this.svDetailsMain = svDetailsMain;
        this.vBookingDetailsNotesContent = vBookingDetailsNotesContent;
        this.vBookingDetailsNotesTitle = vBookingDetailsNotesTitle;
        this.vBookingDetailsTravelReasonContent = vBookingDetailsTravelReasonContent;
        this.vBookingDetailsTravelReasonTitle = vBookingDetailsTravelReasonTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookingTravelReasonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the screen's root rather than parent,
        // while parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.booking_travel_reason, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookingTravelReasonBinding bind(@NonNull View rootView) {
        // detailsContainer is the root itself, so the top-level view must be a LinearLayout.
        LinearLayout detailsContainer = (LinearLayout) rootView;

        int id;
        // The first required view that is missing is named in the error.
        missingId: {
            // id is set before each lookup, so a break leaves it naming the view that was not
            // found.
            id = R.id.detailsSkeletonView;
            MenuSkeletonView detailsSkeletonView = ViewBindings.findChildViewById(rootView, id);
            if (detailsSkeletonView == null) {
                break missingId;
            }

            id = R.id.flowTrackingHeader;
            BookingFlowTrackingHeaderView flowTrackingHeader = ViewBindings.findChildViewById(rootView, id);
            if (flowTrackingHeader == null) {
                break missingId;
            }

            id = R.id.svDetailsMain;
            NestedScrollView svDetailsMain = ViewBindings.findChildViewById(rootView, id);
            if (svDetailsMain == null) {
                break missingId;
            }

            id = R.id.vBookingDetailsNotesContent;
            // Looked up as a plain View, since its concrete type is set by the included layout and
            // checked by that section's bind.
            View vBookingDetailsNotesContent = ViewBindings.findChildViewById(rootView, id);
            if (vBookingDetailsNotesContent == null) {
                break missingId;
            }
            // The nested bind runs before the next include is looked up. A view missing inside the
            // notes content section therefore throws from here with that inner id, even if later
            // includes are also missing.
            BookingDetailsNotesContentBinding binding_vBookingDetailsNotesContent =
                    BookingDetailsNotesContentBinding.bind(vBookingDetailsNotesContent);

            id = R.id.vBookingDetailsNotesTitle;
            View vBookingDetailsNotesTitle = ViewBindings.findChildViewById(rootView, id);
            if (vBookingDetailsNotesTitle == null) {
                break missingId;
            }
            BookingDetailsNotesTitleBinding binding_vBookingDetailsNotesTitle =
                    BookingDetailsNotesTitleBinding.bind(vBookingDetailsNotesTitle);

            id = R.id.vBookingDetailsTravelReasonContent;
            View vBookingDetailsTravelReasonContent = ViewBindings.findChildViewById(rootView, id);
            if (vBookingDetailsTravelReasonContent == null) {
                break missingId;
            }
            // This nested bind casts the found view to LinearLayout and looks up the wheel picker
            // inside it, so a differently typed include root fails with ClassCastException.
            BookingDetailsTravelReasonContentBinding binding_vBookingDetailsTravelReasonContent =
                    BookingDetailsTravelReasonContentBinding.bind(vBookingDetailsTravelReasonContent);

            id = R.id.vBookingDetailsTravelReasonTitle;
            View vBookingDetailsTravelReasonTitle = ViewBindings.findChildViewById(rootView, id);
            if (vBookingDetailsTravelReasonTitle == null) {
                break missingId;
            }
            // This nested bind needs a RelativeLayout holding the selector icon, subtitle and
            // title.
            BookingDetailsTravelReasonTitleBinding binding_vBookingDetailsTravelReasonTitle =
                    BookingDetailsTravelReasonTitleBinding.bind(vBookingDetailsTravelReasonTitle);

            // Reached only when all seven lookups and the nested binds succeeded; rootView and
            // detailsContainer are the same object.
            return new BookingTravelReasonBinding((LinearLayout) rootView, detailsContainer,
                    detailsSkeletonView, flowTrackingHeader, svDetailsMain,
                    binding_vBookingDetailsNotesContent, binding_vBookingDetailsNotesTitle,
                    binding_vBookingDetailsTravelReasonContent,
                    binding_vBookingDetailsTravelReasonTitle);
        }
        // Only the outer lookups end up here; failures inside nested binds throw from those binds
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
