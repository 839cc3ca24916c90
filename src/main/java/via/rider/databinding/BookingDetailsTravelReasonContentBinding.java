/*
 * Wraps an already inflated travel-reason content view. bind casts the given root to LinearLayout
 * and looks up the wheel picker among its descendants. It then either returns a binding holding
 * both or throws naming the missing id. The same root object is kept twice, privately for getRoot
 * and publicly as llTravelReasonContent.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.details.TravelReasonsWheelPicker;

/**
 * Holds the views of booking_details_travel_reason_content; the root is also exposed as
 * llTravelReasonContent.
 */
public final class BookingDetailsTravelReasonContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTravelReasonContent;

    @NonNull
    public final TravelReasonsWheelPicker travelReasonsWheelPicker;

    /**
     * Private, so instances come only from bind, after every required child has been found
     * non-null.
     */
    private BookingDetailsTravelReasonContentBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llTravelReasonContent,
            @NonNull TravelReasonsWheelPicker travelReasonsWheelPicker) {
        this.rootView = rootView;
        this.llTravelReasonContent = llTravelReasonContent;
        this.travelReasonsWheelPicker = travelReasonsWheelPicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookingDetailsTravelReasonContentBinding bind(@NonNull View rootView) {
        // llTravelReasonContent is the root itself, so the top-level view must be a LinearLayout.
        LinearLayout llTravelReasonContent = (LinearLayout) rootView;

        int id;
        // The first required view that is missing is named in the error.
        missingId: {
            id = R.id.travelReasonsWheelPicker;
            // A null result means no descendant carries this id; control then leaves the block
            // with id still set to the picker's id.
            TravelReasonsWheelPicker travelReasonsWheelPicker = ViewBindings.findChildViewById(rootView, id);
            if (travelReasonsWheelPicker == null) {
                break missingId;
            }

            return new BookingDetailsTravelReasonContentBinding((LinearLayout) rootView,
                    llTravelReasonContent, travelReasonsWheelPicker);
        }
        // Turns the int id into its full resource name, for example one ending in
        // id/travelReasonsWheelPicker, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
