/*
 * View binding for booking_details_notes_content. bind checks that the root holds the two note
 * fields and the two address labels. It either returns a binding with every reference set or
 * throws naming the first missing id.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;

/**
 * Holds the views of booking_details_notes_content; the root is also exposed as llNotesContent.
 */
public final class BookingDetailsNotesContentBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as llNotesContent.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomEditText cetNotesDropoff;

    @NonNull
    public final CustomEditText cetNotesPickup;

    @NonNull
    public final LinearLayout llNotesContent;

    @NonNull
    public final CustomTextView tvNotesDropoffAddress;

    @NonNull
    public final CustomTextView tvNotesPickupAddress;

    /**
     * Private, so bind is the only way to build one, and bind passes only non-null views.
     */
    private BookingDetailsNotesContentBinding(@NonNull LinearLayout rootView,
            @NonNull CustomEditText cetNotesDropoff, @NonNull CustomEditText cetNotesPickup,
            @NonNull LinearLayout llNotesContent, @NonNull CustomTextView tvNotesDropoffAddress,
            @NonNull CustomTextView tvNotesPickupAddress) {
        this.rootView = rootView;
        this.cetNotesDropoff = cetNotesDropoff;
        this.cetNotesPickup = cetNotesPickup;
        this.llNotesContent = llNotesContent;
        this.tvNotesDropoffAddress = tvNotesDropoffAddress;
        this.tvNotesPickupAddress = tvNotesPickupAddress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookingDetailsNotesContentBinding bind(@NonNull View rootView) {
        // llNotesContent is the root itself, so the top-level view must be a LinearLayout.
        LinearLayout llNotesContent = (LinearLayout) rootView;

        // Holds the id looked up last, so after a break it is the one that failed.
        int id;
        // The first required view that is missing is named in the error.
        missingId: {
            id = R.id.cetNotesDropoff;
            // findChildViewById searches the root's descendants by id and gives null when none
            // matches.
            CustomEditText cetNotesDropoff = ViewBindings.findChildViewById(rootView, id);
            // Checks run in field order, so if both note fields are missing, the dropoff one is
            // reported.
            if (cetNotesDropoff == null) {
                break missingId;
            }

            id = R.id.cetNotesPickup;
            CustomEditText cetNotesPickup = ViewBindings.findChildViewById(rootView, id);
            if (cetNotesPickup == null) {
                break missingId;
            }

            id = R.id.tvNotesDropoffAddress;
            CustomTextView tvNotesDropoffAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvNotesDropoffAddress == null) {
                break missingId;
            }

            id = R.id.tvNotesPickupAddress;
            CustomTextView tvNotesPickupAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvNotesPickupAddress == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed.
            return new BookingDetailsNotesContentBinding((LinearLayout) rootView, cetNotesDropoff,
                    cetNotesPickup, llNotesContent, tvNotesDropoffAddress, tvNotesPickupAddress);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
